/*
 * Shows the waveform of an audio file named by the "pad_file_path" argument, with a BoundView
 * overlay for picking a start and end range. Stored "start" and "end" fractions are scaled by
 * measured view widths into pixel bounds for the overlay, the waveform and its layer view. Those
 * bounds are recomputed on every layout of the root view and once more after a one-second delay,
 * and onDestroyView removes both triggers. Moving the overlay handles updates the waveform views
 * and reports pixel positions, with the waveform width, to the delegate.
 */
package ralvaria.com.kolbaudiolib.recorder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileInputStream
import ralvaria.com.kolbaudiolib.KolbAudioUtils
import ralvaria.com.kolbaudiolib.R
import ralvaria.com.kolbaudiolib.core.OboeAudioCore

class KolbRecordFragment : Fragment() {

  var delegate: OnChangeBounds? = null

  /**
   * Runs on the main looper, so the delayed bound pass touches views on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Holds the exact root and listener so onDestroyView can detach the same listener.
   */
  private var layoutRoot: View? = null
  private var layoutListener: View.OnLayoutChangeListener? = null

  /**
   * requireView throws if called before onCreateView or after the view is destroyed, and so do the
   * two getters below.
   */
  fun getWaveform(): RecordView =
      requireView().findViewById(R.id.waveform)

  fun getBound(): BoundView = requireView().findViewById(R.id.bound)

  fun getWaveformLayer(): WaveformLayerView = requireView().findViewById(R.id.waveform_layer)

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_kolb_record, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    if (context != null) {
      // Reads the whole file synchronously here, on the main thread.
      val samples =
          KolbAudioUtils.readAudioSample(
              FileInputStream(File(padFilePath))
          )
      getWaveform().loadWave(
          samples, OboeAudioCore.audioConf.first.toInt(), 1
      )
    }
    confBoundChangeListener()
    val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      if (getStart(-1) > -1.0 || getEnd(-1) > -1.0) {
        getBound().measuredWidth.let {
          calcBounds(getStart(it), getEnd(it))
        }
        getWaveform().measuredWidth.let {
          calcWaveformBounds(getStart(it), getEnd(it))
        }
      }
    }
    layoutListener = listener
    layoutRoot = getWaveform().rootView.also { it.addOnLayoutChangeListener(listener) }

    // Unlike the layout listener, this single pass runs unconditionally.
    handler.postDelayed({
      getBound().measuredWidth.let {
        calcBounds(getStart(it), getEnd(it))
      }
      getWaveform().measuredWidth.let {
        calcWaveformBounds(getStart(it), getEnd(it))
      }
    }, 1000)
  }

  override fun onDestroyView() {
    handler.removeCallbacksAndMessages(null)
    layoutListener?.let { layoutRoot?.removeOnLayoutChangeListener(it) }
    layoutListener = null
    layoutRoot = null
    super.onDestroyView()
  }

  private fun calcBounds(start: Int, end: Int) {
    // Start and end already come scaled by the bound width; with bound 1000, waveform 800 and
    // start 0.25, 250 becomes 200, then 300 after the +100 offset.
    val proportion = getWaveform().measuredWidth / getBound().measuredWidth.toDouble()
    val calcStart = start * proportion
    val calcEnd = end * proportion
    getBound().setBounds(calcStart.toInt() + 100, calcEnd.toInt() + 100)
  }

  private fun calcWaveformBounds(start: Int, end: Int) {
    getWaveform().setBounds(start, end)
    // The layer stays one pixel left of the waveform; onChange adds 1, so the layer ends up at the
    // raw handle x.
    getWaveformLayer().setBounds(start - 1, end - 1)
  }

  private val padFilePath
    get() = arguments?.getString("pad_file_path") ?: ""

  /**
   * A missing "start" key reads as 0.0; without arguments, start is 0 and end is the full width.
   */
  private fun getStart(width: Int) = if (arguments != null) {
    val start = requireArguments().getDouble("start")
    (start * width).toInt()
  } else 0

  private fun getEnd(width: Int) = if (arguments != null) {
    val end = requireArguments().getDouble("end")
    (end * width).toInt()
  } else width

  private fun confBoundChangeListener() {
    getBound().setOnChangeBoundListener(object : BoundView.OnChangeListener {
      // The delegate receives pixel positions, not fractions, and must divide by the width itself.
      override fun onStartChange(x: Int) {
        val pos = x.toDouble()
        delegate?.onChangeStart(pos, getWaveform().measuredWidth.toDouble())
      }

      override fun onEndChange(x: Int) {
        val pos = x.toDouble()
        delegate?.onChangeEnd(pos, getWaveform().measuredWidth.toDouble())
      }

      override fun onChange(xStart: Int, xEnd: Int) {
        calcWaveformBounds(xStart + 1, xEnd + 1)
      }
    })
  }

  /**
   * Restores the full range on all three views, then reports start 0 and end equal to the width.
   */
  fun reset() {
    val width = getWaveform().measuredWidth.toDouble()
    getBound().setBounds(0, getBound().measuredWidth)
    getWaveform().setBoundsFromRange(0.0, 1.0)
    getWaveformLayer().setBoundsFromRange(0.0, 1.0)
    delegate?.onChangeStart(0.0, width)
    delegate?.onChangeEnd(width, width)
  }


  interface OnChangeBounds {
    fun onChangeStart(start: Double, width: Double)
    fun onChangeEnd(end: Double, width: Double)
  }
}
