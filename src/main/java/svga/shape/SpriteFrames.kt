/*
 * Builds a sprite's image key, matte key and ordered frame list from either a JSON object or a
 * SpriteEntity. Both constructors walk the frames in order. When a frame's first shape reports
 * isKeep() and an earlier frame exists, the frame takes the previous frame's shape list in place
 * of its own.
 */
package svga.shape

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

class SpriteFrames {
  val imageKey: String?
  val matteKey: String?
  val frames: List<VideoFrame>

  constructor(obj: JSONObject) {
    imageKey = obj.optString("imageKey")
    matteKey = obj.optString("matteKey")
    val frames = mutableListOf<VideoFrame>()
    obj.optJSONArray("frames")?.let { array ->
      for (i in 0 until array.length()) {
        array.optJSONObject(i)?.let {
          val frame = VideoFrame(it)
          // The previous frame may have borrowed its list too, so a run of such frames all shares
          // the list of the frame that began the run.
          if (frame.shapes.isNotEmpty() && frame.shapes.first().isKeep() && frames.size > 0) {
            frame.shapes = frames.last().shapes
          }
          frames.add(frame)
        }
      }
    }
    this.frames = frames.toList()
  }

  constructor(obj: SpriteEntity) {
    imageKey = obj.imageKey
    matteKey = obj.matteKey
    // If frames is null, the result is an empty list.
    frames = obj.frames?.let { entities ->
      val videoFrames = mutableListOf<VideoFrame>()

      var beforeFrame: VideoFrame? = null
      for (item in entities) {
        val frame = VideoFrame(item)
        if (frame.shapes.isNotEmpty() && frame.shapes.first().isKeep() && beforeFrame != null) {
          frame.shapes = beforeFrame.shapes
        }

        videoFrames.add(frame)
        beforeFrame = frame
      }

      videoFrames
    } ?: listOf()
  }
}
