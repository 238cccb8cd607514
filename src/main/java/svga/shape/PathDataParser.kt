/*
 * Turns an SVG-style path string into an android.graphics.Path. buildPath splits the text at
 * command letters and remembers the last letter seen. It passes each run of numbers to
 * applyCommand, which draws one segment. applyCommand keeps the current point and the subpath
 * start in fields, so relative and close commands depend on the calls before them. The first
 * result is cached.
 */
package svga.shape

import android.graphics.Path
import svga.geometry.Point3D
import java.util.StringTokenizer

class PathDataParser(originValue: String) {
  /**
   * Commas become spaces, so "10,20" splits like "10 20".
   */
  private val pathData = if (originValue.contains(",")) {
    originValue.replace(",",  " ")
  } else {
    originValue
  }

  private fun applyCommand(path: Path, command: String?, tokenizer: StringTokenizer) {
    var commandTokens = tokenizer
    var commandNumber = 0
    var x1 = 0f
    var y1 = 0f
    var x2 = 0f
    var y2 = 0f
    var x3 = 0f
    var y3 = 0f
    // Numbers fill x1, y1, x2, y2, x3 and y3 in that order, and any past six are ignored. A token
    // that fails to parse ends the reading, and the slots not yet filled stay 0.
    try {
      while (commandTokens.hasMoreTokens()) {
        val nextToken = commandTokens.nextToken()
        if (nextToken.isEmpty()) {
          continue
        }
        if (commandNumber == 0) {
          x1 = nextToken.toFloat()
        }
        if (commandNumber == 1) {
          y1 = nextToken.toFloat()
        }
        if (commandNumber == 2) {
          x2 = nextToken.toFloat()
        }
        if (commandNumber == 3) {
          y2 = nextToken.toFloat()
        }
        if (commandNumber == 4) {
          x3 = nextToken.toFloat()
        }
        if (commandNumber == 5) {
          y3 = nextToken.toFloat()
        }
        commandNumber++
      }
    } catch (ignored: Exception) {
    }

    // Handle next command
    if (command == "M") {
      path.moveTo(x1, y1)
      current = Point3D(x1, y1, 0f)
      subpathStart = current
    } else if (command == "m") {
      path.rMoveTo(x1, y1)
      // Relative moves add to the tracked point: from (10,20), "m5 5" gives (15,25) and starts a
      // new subpath there.
      current = Point3D(current.x + x1, current.y + y1, 0f)
      subpathStart = current
    }

    if (command == "L") {
      path.lineTo(x1, y1)
      current = Point3D(x1, y1, 0f)
    } else if (command == "l") {
      path.rLineTo(x1, y1)
      current = Point3D(current.x + x1, current.y + y1, 0f)
    }

    if (command == "C") {
      path.cubicTo(x1, y1, x2, y2, x3, y3)
      current = Point3D(x3, y3, 0f)
    } else if (command == "c") {
      path.rCubicTo(x1, y1, x2, y2, x3, y3)
      current = Point3D(current.x + x3, current.y + y3, 0f)
    }

    if (command == "Q") {
      path.quadTo(x1, y1, x2, y2)
      current = Point3D(x2, y2, 0f)
    } else if (command == "q") {
      path.rQuadTo(x1, y1, x2, y2)
      current = Point3D(current.x + x2, current.y + y2, 0f)
    }

    // H and V each take one number, which is stored in x1.
    if (command == "H") {
      path.lineTo(x1, current.y)
      current = Point3D(x1, current.y, 0f)
    } else if (command == "h") {
      path.rLineTo(x1, 0f)
      current = Point3D(current.x + x1, current.y, 0f)
    }

    if (command == "V") {
      path.lineTo(current.x, x1)
      current = Point3D(current.x, x1, 0f)
    } else if (command == "v") {
      path.rLineTo(0f, x1)
      current = Point3D(current.x, current.y + x1, 0f)
    }

    // Closing sets the tracked point back to where the last move began.
    if (command == "Z") {
      path.close()
      current = subpathStart
    } else if (command == "z") {
      path.close()
      current = subpathStart
    }
  }

  private var current = Point3D(0f, 0f, 0f)

  private var subpathStart = Point3D(0f, 0f, 0f)

  /**
   * Filled by the first buildPath call. pathData never changes, so later calls copy this result.
   */
  private var cachedPath: Path? = null

  fun buildPath(toPath: Path) {
    if (cachedPath != null) {
      toPath.set(cachedPath)
      return
    }
    val path = Path()
    // With returnDelims true, "M10 20L30 40" yields the tokens "M", "10 20", "L" and "30 40".
    val tokenizer = StringTokenizer(pathData, "MLHVCSQRAZmlhvcsqraz", true)
    var currentCommand = ""
    while (tokenizer.hasMoreTokens()) {
      val nextToken = tokenizer.nextToken()
      if (nextToken.isEmpty()) {
        continue
      }
      if (PathCommands.commands.contains(nextToken)) {
        // Z takes no numbers, so it is applied as soon as it is seen, with an empty tokenizer.
        if (nextToken == "Z" || nextToken == "z") {
          applyCommand(path, nextToken, StringTokenizer("", ""))
        }
        currentCommand = nextToken
      } else {
        val commandTokens = StringTokenizer(nextToken, " ")
        applyCommand(path, currentCommand, commandTokens)
      }
    }
    cachedPath = path
    toPath.set(cachedPath)
  }
}
