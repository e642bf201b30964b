package dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A dialog builder in the app's Material theme. */
class ThemedDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
