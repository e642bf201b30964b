package sellemex.tools.applock

import androidx.appcompat.app.AppCompatActivity

/** The home screen above the list of apps. */
class MainActivity : AppCompatActivity(R.layout.activity_main)
