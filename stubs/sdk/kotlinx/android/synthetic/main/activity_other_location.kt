// Stand-in for the Kotlin Android Extensions views of layout activity_other_location:
// the ids its activity uses, each looked up with findViewById.
package kotlinx.android.synthetic.main.activity_other_location

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.TextureMapView
import com.brinelia.lbsfamilymappp.R

val Activity.id_activity_other_location_map: TextureMapView get() = findViewById(R.id.id_activity_other_location_map)
val Activity.id_activity_other_location_title: TextView get() = findViewById(R.id.id_activity_other_location_title)
val Activity.id_activity_other_location_toolbar: Toolbar get() = findViewById(R.id.id_activity_other_location_toolbar)
val Activity.id_activity_other_location_query: View get() = findViewById(R.id.id_activity_other_location_query)
val Activity.id_activity_other_location_start_time: TextView get() = findViewById(R.id.id_activity_other_location_start_time)
val Activity.id_activity_other_location_end_time: TextView get() = findViewById(R.id.id_activity_other_location_end_time)
val Activity.id_activity_other_location_start_title: View get() = findViewById(R.id.id_activity_other_location_start_title)
val Activity.id_activity_other_location_end_title: View get() = findViewById(R.id.id_activity_other_location_end_title)
