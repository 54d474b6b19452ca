// Stand-in for the Kotlin Android Extensions views of layout activity_add_friends:
// the ids its activity uses, each looked up with findViewById.
package kotlinx.android.synthetic.main.activity_add_friends

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brinelia.lbsfamilymappp.R

val Activity.id_user_fragment_top_view: View get() = findViewById(R.id.id_user_fragment_top_view)
val Activity.id_add_friends_back_img: View get() = findViewById(R.id.id_add_friends_back_img)
val Activity.id_add_friends_phone_mail_list_btn: View get() = findViewById(R.id.id_add_friends_phone_mail_list_btn)
val Activity.id_add_friends_item_wx_layout: View get() = findViewById(R.id.id_add_friends_item_wx_layout)
val Activity.id_add_friends_phone_add: TextView get() = findViewById(R.id.id_add_friends_phone_add)
val Activity.id_add_friends_phone_value: TextView get() = findViewById(R.id.id_add_friends_phone_value)
val Activity.id_add_friends_phone_edit: EditText get() = findViewById(R.id.id_add_friends_phone_edit)
val Activity.id_add_friends_phone_add_layout: View get() = findViewById(R.id.id_add_friends_phone_add_layout)
val Activity.id_add_friends_phone_regist: View get() = findViewById(R.id.id_add_friends_phone_regist)
