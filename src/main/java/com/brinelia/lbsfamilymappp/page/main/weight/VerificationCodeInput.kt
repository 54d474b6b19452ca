/*
 * Builds four equally wide EditTexts in a horizontal row, each limited to one numeric character.
 * Each box has a TextWatcher that moves focus on and checks whether every box is filled. The code
 * goes to the single listener set by setOnCompleteListener.
 */
package com.brinelia.lbsfamilymappp.page.main.weight

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-digit boxes for an SMS code. Typing a digit moves to the next box; once every box
 * holds a digit the Listener gets the whole code.
 */
class VerificationCodeInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val boxes = List(BOX_COUNT) { EditText(context) }
    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        boxes.forEachIndexed { index, box ->
            box.gravity = Gravity.CENTER
            box.inputType = InputType.TYPE_CLASS_NUMBER
            box.filters = arrayOf(InputFilter.LengthFilter(1))
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Deleting a digit empties the box and lands here, so it neither moves focus
                    // nor reports.
                    if (s.isNullOrEmpty()) return
                    if (index < BOX_COUNT - 1) boxes[index + 1].requestFocus()
                    // Checked on every entry, so editing a box after all four are full reports the
                    // code again, e.g. "1234" then "1294".
                    if (boxes.all { it.text.isNotEmpty() }) {
                        listener?.onComplete(boxes.joinToString("") { it.text.toString() })
                    }
                }
            })
            // Width 0 with weight 1 splits the row evenly among the boxes.
            addView(box, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnCompleteListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onComplete(content: String)
    }

    companion object {
        private const val BOX_COUNT = 4
    }
}
