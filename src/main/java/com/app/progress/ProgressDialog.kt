/*
 * Shows a progress overlay by adding an inflated layout to the activity's content view rather than
 * opening a window. Settings live in fields and are also pushed onto the ProgressBar whenever one
 * exists, so values set before the views are built can be replayed onto them later. The
 * constructor builds the spinner layout, attaches it hidden and then dismisses. show makes the
 * overlay visible and, in horizontal style, creates a Handler that rewrites the number and percent
 * text each time sendUpdate posts message 0. The style must be chosen before show, because the
 * Handler is created only inside show.
 */
package com.app.progress

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.NumberFormat

/**
 * A version of ProgressDialog that is shown on top of the activity's content.
 */
class ProgressDialog(private val activity: Activity) {

    companion object {
        /**
         * Creates a ProgressDialog with a circular, spinning progress
         * bar. This is the default.
         */
        private const val STYLE_SPINNER = 0

        /**
         * Creates a ProgressDialog with a horizontal progress bar.
         */
        const val STYLE_HORIZONTAL = 1
    }

    /**
     * Decides whether show creates the text-refreshing Handler and whether sendUpdate posts to it.
     */
    private var progressStyle = STYLE_SPINNER


    private var progressBar: ProgressBar? = null

    private var messageView: TextView? = null
    private var progressNumberView: TextView? = null
    private var progressNumberFormat: String? = null
    private var progressPercentView: TextView? = null
    private var percentFormat: NumberFormat? = null
    private var max: Int = 0
    private var progress: Int = 0
    private var secondaryProgress: Int = 0
    private var incrementBy: Int = 0
    private var incrementSecondaryBy: Int = 0
    private var progressDrawable: Drawable? = null
    private var indeterminateDrawable: Drawable? = null
    private var message: CharSequence? = null
    private var indeterminate: Boolean = false
    private var shown = false
    private var handler: Handler? = null
    private var progressDialogView: View? = null
    /**
     * Root of the attached overlay; dismiss and show read it, so it must be set by initSpinner or
     * initHorizontal before either runs.
     */
    private lateinit var mView: View
    private var cancelable: Boolean = false
    /**
     * The params fill the whole parent, so the root covers the content and a tap anywhere on it
     * reaches the root listener, which dismisses only while cancelable is true. The inner panel
     * gets a listener that does nothing, so taps on the panel are consumed there and never
     * dismiss.
     */
    private fun attachView(view: View) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        activity.addContentView(view, params)
        this.mView = view
        progressDialogView = view.findViewById(R.id.progressDialogView)
        this.mView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cancelable) dismiss()
            }
        })

        progressDialogView?.setOnClickListener(NoOpClickListener)
        // Starts hidden so the overlay appears only after show.
        this.mView.visibility = View.GONE
    }

    /**
     * At this point every field still holds its default and progressBar is null, so the replay
     * calls only store values; only setIndeterminate(false) has an effect, reloading the formats.
     * dismiss must come after initSpinner because it reads mView.
     */
    init {
        cancelable = true
        initDefaults()
        if (max > 0) setMax(max)
        if (progress > 0) setProgress(progress)
        if (secondaryProgress > 0) setSecondaryProgress(secondaryProgress)
        if (incrementBy > 0) incrementProgressBy(incrementBy)
        if (incrementSecondaryBy > 0) incrementSecondaryProgressBy(incrementSecondaryBy)
        if (progressDrawable != null) setProgressDrawable(progressDrawable!!)
        if (indeterminateDrawable != null) setIndeterminateDrawable(indeterminateDrawable!!)
        if (message != null) setMessage(message.toString())
        setIndeterminate(indeterminate)
        initSpinner()
        sendUpdate()

        dismiss()
    }


    private fun initDefaults() {
        // Positional arguments take progress then max, so 30 and 100 give "30/100".
        progressNumberFormat = "%1\$d/%2\$d"
        percentFormat = NumberFormat.getPercentInstance()
        // Zero fraction digits gives whole percentages, so 0.25 formats as "25%".
        percentFormat?.maximumFractionDigits = 0
    }


    private fun initSpinner() {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.spinner_progress_dialog, null, false)
        progressBar = view.findViewById<View>(R.id.progress) as ProgressBar
        messageView = view.findViewById<View>(R.id.message) as TextView
        this.mView = view

        attachView(view)
    }

    private fun initHorizontal() {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.horizontal_progress_dialog, null, false)
        progressBar = view.findViewById<View>(R.id.progress) as ProgressBar
        progressNumberView = view.findViewById<View>(R.id.progress_number) as TextView
        progressPercentView = view.findViewById<View>(R.id.progress_percent) as TextView
        messageView = view.findViewById<View>(R.id.message) as TextView

        // Replays the stored max, progress and indeterminate flag onto the newly inflated bar;
        // setProgress reaches the bar only if already shown.
        setMax(max)
        setProgress(progress)
        setIndeterminate(indeterminate)
        this.mView = view
        attachView(view)
    }


    fun show() {
        shown = true
        if (progressStyle == STYLE_HORIZONTAL) {
            // The Handler reads its values back from the bar rather than from the fields, so the
            // text matches what the bar displays.
            handler = Handler(object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    // Update the number and percent
                    val progress = progressBar?.progress
                    val max = progressBar?.max
                    if (progressNumberFormat != null) {

                        progressNumberView?.text =
                            progressNumberFormat?.let { String.format(it, progress, max) }
                    } else {
                        progressNumberView?.text = ""
                    }
                    if (percentFormat != null) {
                        // The ratio is formatted as a percent, for example progress 50 and max 200
                        // give 0.25, shown in bold as "25%".
                        val percent = progress!!.toDouble() / max!!
                        val tmp = SpannableString(percentFormat?.format(percent))
                        tmp.setSpan(StyleSpan(Typeface.BOLD), 0, tmp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        progressPercentView?.setText(tmp)
                    } else {
                        progressPercentView?.text = ""
                    }

                    return true
                }
            })
        }
        mView.visibility = View.VISIBLE
        // Now that shown is true, this pushes the stored progress onto the bar and posts the first
        // text refresh.
        setProgress(progress)
    }
    private fun sendUpdate() {
        if (progressStyle == STYLE_HORIZONTAL) {
            // Posting only when no message 0 is pending merges a burst of updates into one
            // refresh; before show, handler is null and nothing is posted.
            if (handler != null && !handler!!.hasMessages(0)) handler?.sendEmptyMessage(0)
        }
    }


    /**
     * Before show, only the field changes, and show applies it to the bar.
     */
    fun setProgress(value: Int) {
        if (shown) {
            progressBar?.progress = value
            sendUpdate()
        }
        progress = value
    }


    // 设置进度条的drawable
    fun setProgressDrawable(value: Drawable) {
        // With no bar yet, the drawable is kept in the field instead.
        if (progressBar != null)
            progressBar?.progressDrawable = value
        else
            progressDrawable = value
    }

    fun setMessage(message: String) {
        messageView?.text = message
    }


    fun setIndeterminate(value: Boolean) {
        if (progressBar != null) {
            progressBar?.isIndeterminate = value
        }
        indeterminate = value
        // Clearing both formats makes the Handler write empty number and percent text; switching
        // back restores the defaults through initDefaults.
        if (indeterminate) {
            progressNumberFormat = null
            percentFormat = null
        } else {
            initDefaults()
        }
    }


    fun dismiss() {
        mView.visibility = View.GONE
        // Called while shown is still true, so the bar itself is reset to 0 before shown is
        // cleared.
        setProgress(0)
        shown = false
    }


    /**
     * Unlike setProgress, this applies to the bar whenever one exists, whether shown or not.
     */
    fun setSecondaryProgress(value: Int) {
        if (progressBar != null) {
            progressBar?.secondaryProgress = value
            sendUpdate()
        } else
            secondaryProgress = value
    }


    fun setIndeterminateDrawable(value: Drawable) {
        if (progressBar != null)
            progressBar?.indeterminateDrawable = value
        else
            indeterminateDrawable = value
    }


    /**
     * 设置点击背景时是否关闭进度条
     *
     * */
    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setMax(value: Int) {
        if (progressBar != null) {
            progressBar?.max = value
            sendUpdate()
        }

        max = value
    }

    fun incrementProgressBy(value: Int) {
        if (progressBar != null) {
            progressBar?.incrementProgressBy(value)
            sendUpdate()
        } else {
            // With no bar, increments accumulate in the field.
            incrementBy += value
        }
    }

    /**
     * 设置进度条的样式，可以是循环的水平进度条，或者圆形进度条
     * 该方法必须在[show]方法之前调用
     *
     * 在new创建该对象时，默认是圆形样式，请注意
     * */
    fun setProgressStyle(style: Int) {
        // Each call inflates and attaches a new layout, replacing progressBar, messageView and
        // mView with the new views.
        progressStyle = style
        if (this.progressStyle == STYLE_HORIZONTAL) {
            initHorizontal()
        } else {
            initSpinner()
        }
    }


    fun incrementSecondaryProgressBy(value: Int) {
        if (progressBar != null) {
            progressBar?.incrementSecondaryProgressBy(value)
            sendUpdate()
        } else
            incrementSecondaryBy += value

    }
}
