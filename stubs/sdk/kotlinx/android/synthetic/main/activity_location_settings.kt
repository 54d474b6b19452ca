// Stand-in for the Kotlin Android Extensions views of layout activity_location_settings:
// the ids its activity uses, each looked up with findViewById.
package kotlinx.android.synthetic.main.activity_location_settings

import android.app.Activity
import android.view.View
import com.brinelia.lbsfamilymappp.R

val Activity.id_message_back: View get() = findViewById(R.id.id_message_back)
val Activity.id_battery_optimization_setting: View get() = findViewById(R.id.id_battery_optimization_setting)
val Activity.id_back_up_services_setting: View get() = findViewById(R.id.id_back_up_services_setting)
