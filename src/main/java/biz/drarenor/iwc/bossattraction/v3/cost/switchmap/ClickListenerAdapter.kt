package biz.drarenor.iwc.bossattraction.v3.cost.switchmap

import android.view.View

// Wraps a function so it can be used as a click listener
internal class ClickListenerAdapter(private val callback: (View?) -> Unit) : View.OnClickListener {
  override fun onClick(v: View?) {
    callback(v)
  }
}
