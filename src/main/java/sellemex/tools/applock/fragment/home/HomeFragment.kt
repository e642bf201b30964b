/*
 * Binds a HomeViewModel scoped to this fragment to the home layout, and shows a reboot prompt when
 * the model reports a core version mismatch.
 */
package sellemex.tools.applock.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentHomeBinding
import dialog.ThemedDialogBuilder
import listeners.ChoiceClickListener
import listeners.ExitClickListener
import listeners.HomeViewModel
import sellemex.tools.applock.R

class HomeFragment : Fragment() {

    private var binding: FragmentHomeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding destroyed views while it
        // remains on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(HomeViewModel::class.java)
        binding?.model = model
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it and one of the
        // two buttons must be chosen. It appears again each time the view is recreated while the
        // flag stays set.
        if (model.coreVersionMismatch) ThemedDialogBuilder(requireContext())
                .setTitle(R.string.require_reboot)
                .setMessage(R.string.core_version_not_match)
                .setPositiveButton(R.string.reboot_now, ChoiceClickListener(this, 0))
                .setNegativeButton(R.string.reboot_later, ExitClickListener(this))
                .setCancelable(false)
                .create().show()
    }
}
