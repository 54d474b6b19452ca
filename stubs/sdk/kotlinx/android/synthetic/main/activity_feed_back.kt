// Stand-in for the Kotlin Android Extensions views of layout activity_feed_back:
// the ids its activity uses, each looked up with findViewById.
package kotlinx.android.synthetic.main.activity_feed_back

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brinelia.lbsfamilymappp.R

val Activity.item_setting_back_img: View get() = findViewById(R.id.item_setting_back_img)
val Activity.id_activity_feed_back_edit: EditText get() = findViewById(R.id.id_activity_feed_back_edit)
val Activity.id_activity_feed_back_text_count_tips: TextView get() = findViewById(R.id.id_activity_feed_back_text_count_tips)
val Activity.submit_feedback: View get() = findViewById(R.id.submit_feedback)
val Activity.id_activity_feed_back_phone: TextView get() = findViewById(R.id.id_activity_feed_back_phone)
