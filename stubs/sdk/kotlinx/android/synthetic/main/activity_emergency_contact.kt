// Stand-in for the Kotlin Android Extensions views of layout activity_emergency_contact:
// the ids its activity uses, each looked up with findViewById.
package kotlinx.android.synthetic.main.activity_emergency_contact

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brinelia.lbsfamilymappp.R

val Activity.id_user_fragment_top_view: View get() = findViewById(R.id.id_user_fragment_top_view)
val Activity.ic_emergency_contact_recycler_view: RecyclerView get() = findViewById(R.id.ic_emergency_contact_recycler_view)
val Activity.id_emergency_contact_back: View get() = findViewById(R.id.id_emergency_contact_back)
val Activity.ic_emergency_contact_go_to_add: View get() = findViewById(R.id.ic_emergency_contact_go_to_add)
val Activity.id_emergency_contact_no_content_layout: View get() = findViewById(R.id.id_emergency_contact_no_content_layout)
