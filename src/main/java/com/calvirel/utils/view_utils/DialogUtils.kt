/*
 * Shows modal dialogs: three built from inflated layouts and one wrapping a date picker. Each
 * layout dialog is non-cancelable, uses the NewDialog style, dismisses itself when one of its
 * TextViews is tapped, and is shown at once. The date dialog seeds a DatePicker from a Calendar
 * and hands the chosen date to the listener only on the positive button.
 */
package com.calvirel.utils.view_utils

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.TextView

import com.lormevio.notate.R

import java.util.Calendar

object DialogUtils {

  fun showUnableToRecognizeImageDialog(
    context: Context,
    onRetakeClick: View.OnClickListener,
    onCancelClick: View.OnClickListener
  ) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_unable_to_recognize_image, null)
    // Not cancelable, so back presses and outside taps do nothing; the TextViews are the only way
    // to close it.
    val dialog = AlertDialog.Builder(context, R.style.NewDialog)
      .setView(view)
      .setCancelable(false)
      .create()
    // The !! throws a NullPointerException if the inflated layout lacks these ids.
    val tvRetake = view.findViewById<TextView>(R.id.tv_retake)!!
    val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)!!
    // The caller's listener runs first with the tapped TextView, then the dialog is dismissed.
    tvRetake.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        onRetakeClick.onClick(view)
        dialog.dismiss()
      }
    })
    tvCancel.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        onCancelClick.onClick(view)
        dialog.dismiss()
      }
    })
    dialog.show()
  }

  fun showCannotSaveEmptyContactDialog(
    context: Context
  ) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_cannot_save_empty_contact, null)
    val dialog = AlertDialog.Builder(context, R.style.NewDialog)
      .setView(view)
      .setCancelable(false)
      .create()
    val tvOk = view.findViewById<TextView>(R.id.tv_ok)!!
    tvOk.setOnClickListener(object : View.OnClickListener {

      override fun onClick(view: View) {
        dialog.dismiss()
      }
    })
    dialog.show()
  }

  fun showCannotChangeFieldDialog(
    context: Context
  ) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_cannot_change_field, null)
    val dialog = AlertDialog.Builder(context, R.style.NewDialog)
      .setView(view)
      .setCancelable(false)
      .create()
    val tvOk = view.findViewById<TextView>(R.id.tv_ok)!!
    tvOk.setOnClickListener(object : View.OnClickListener {

      override fun onClick(view: View) {
        dialog.dismiss()
      }
    })
    dialog.show()
  }

  fun showDatePickerDialog(
    context: Context,
    initDate: Calendar,
    listener: DatePickerDialog.OnDateSetListener
  ) {
    // A plain DatePicker built in code becomes the dialog's whole view, rather than using
    // DatePickerDialog.
    val datePicker = DatePicker(context)
    // Calendar.MONTH and DatePicker months are both zero-based, so the value passes through
    // unchanged; March is 2 in both.
    datePicker.updateDate(
      initDate[Calendar.YEAR],
      initDate[Calendar.MONTH],
      initDate[Calendar.DAY_OF_MONTH]
    )
    val builder = androidx.appcompat.app.AlertDialog.Builder(context)
    // Only the positive button calls the listener; Cancel has no listener and simply closes the
    // dialog.
    builder
      .setView(datePicker).setPositiveButton(context.getString(R.string.okay),
        object : DialogInterface.OnClickListener {
          override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            // Reads the picker's values at click time, so changes made in the dialog reach the
            // listener.
            listener.onDateSet(
              datePicker,
              datePicker.year,
              datePicker.month,
              datePicker.dayOfMonth
            )
          }
        }).setNegativeButton(context.getString(R.string.cancel_this), null)
      .create()
    builder.show()
  }
}
