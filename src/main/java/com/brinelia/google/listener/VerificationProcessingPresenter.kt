/*
 * Declares an empty class that holds no state or methods.
 */
package com.brinelia.google.listener

class VerificationProcessingPresenter {
}
