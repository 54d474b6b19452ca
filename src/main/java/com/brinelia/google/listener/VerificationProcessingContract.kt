/*
 * Groups the verification view interface, with its fail and success callbacks, and an empty
 * presenter interface.
 */
package com.brinelia.google.listener

class VerificationProcessingContract {
    interface View{
        fun onVerificationFail()
        fun onVerificationSuc()
    }
    interface Presenter{
    }
}
