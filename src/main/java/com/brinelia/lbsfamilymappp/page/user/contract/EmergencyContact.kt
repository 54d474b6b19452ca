/*
 * Declares the presenter and view callbacks for adding, deleting and listing emergency contacts; a
 * presenter runs each request and reports back through the view.
 */
package com.brinelia.lbsfamilymappp.page.user.contract

import com.brinelia.cms.net.model.mylove.EmergencyContactEntity

class EmergencyContact {

    interface Presenter {

        fun addEmergency(
            phone: String
        )

        fun deleteEmergency(
            id: String
        )

        fun emergencyList()

    }


    interface View  {

        fun upDateView(result:List<EmergencyContactEntity>)

        fun upDateViewFail()
        fun onAdd()
        fun onDelete()

    }

}
