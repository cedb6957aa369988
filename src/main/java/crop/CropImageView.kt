package crop

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image being cropped: shown at a scale between minimumScale and maximumScale, centred at
 * first, then moved with a finger and zoomed with two, never leaving the crop rectangle uncovered.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var minimumScale = 1f
    var mediumScale = 1f
    var maximumScale = 1f
    private var cropRect: () -> Rect = { Rect(0, 0, width, height) }
    private var dx = 0f
    private var dy = 0f
    private var lastX = 0f
    private var lastY = 0f

    var scale = 1f
        set(value) {
            field = value.coerceIn(minimumScale, maximumScale)
            applyMatrix()
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale *= detector.scaleFactor
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** The crop rectangle, read when the image moves. */
    fun cropRectListener(listener: () -> Rect) {
        cropRect = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                dx += event.x - lastX
                dy += event.y - lastY
                lastX = event.x
                lastY = event.y
                applyMatrix()
            }
            // After a pinch the drag goes on from the finger that stays down.
            MotionEvent.ACTION_POINTER_UP -> {
                val stays = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(stays)
                lastY = event.getY(stays)
            }
        }
        return true
    }

    /** Centres the scaled image, moved by the drag so far but kept over the crop rectangle. */
    private fun applyMatrix() {
        val d = drawable ?: return
        val w = d.intrinsicWidth * scale
        val h = d.intrinsicHeight * scale
        val crop = cropRect()
        val left = (width - w) / 2
        val top = (height - h) / 2
        dx = dx.coerceIn(minOf(0f, crop.right - (left + w)), maxOf(0f, crop.left - left))
        dy = dy.coerceIn(minOf(0f, crop.bottom - (top + h)), maxOf(0f, crop.top - top))
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(left + dx, top + dy)
        }
    }
}
