/*
 * Pairs the view's result callbacks with presenter actions for sending an emergency alert and
 * adding an emergency contact by phone number.
 */
package com.brinelia.lbsfamilymappp.page.main.contract

public class EmergencyAlarmCaontract {
    interface View {


        fun showFailDialog()


        fun sendEmergencyFail()

        fun sendEmergencySuc()

        fun onAddSuc()
        fun onAddFail(msg: String?)


    }

    public interface Prensenter {
        fun sendEmergencyPhone()

        fun addEmergency(phone: String)

    }
}
