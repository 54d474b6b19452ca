// Stand-in for the Kotlin Android Extensions views of layout activity_setting_more:
// the ids its activity uses, each looked up with findViewById.
package kotlinx.android.synthetic.main.activity_setting_more

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.brinelia.lbsfamilymappp.R

val Activity.item_setting_back_img: View get() = findViewById(R.id.item_setting_back_img)
val Activity.id_activity_settingmore_logout: View get() = findViewById(R.id.id_activity_settingmore_logout)
val Activity.id_user_info_logout_layout: View get() = findViewById(R.id.id_user_info_logout_layout)
val Activity.id_activity_settingmore_score_text: TextView get() = findViewById(R.id.id_activity_settingmore_score_text)
val Activity.id_activity_settingmore_score: View get() = findViewById(R.id.id_activity_settingmore_score)
val Activity.id_activity_settingmore_edituserdata_layout: View get() = findViewById(R.id.id_activity_settingmore_edituserdata_layout)
val Activity.id_activity_settingmore_privacy_policy_layout: View get() = findViewById(R.id.id_activity_settingmore_privacy_policy_layout)
val Activity.id_activity_settingmore_privacy_policy_text: TextView get() = findViewById(R.id.id_activity_settingmore_privacy_policy_text)
val Activity.id_activity_settingmore_user_layout: View get() = findViewById(R.id.id_activity_settingmore_user_layout)
val Activity.id_activity_settingmore_pay_layout: View get() = findViewById(R.id.id_activity_settingmore_pay_layout)
