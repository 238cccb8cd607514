package app.render.camera

import com.otaliastudios.opengl.core.f_2
import com.otaliastudios.opengl.core.i_2
import com.otaliastudios.opengl.draw.e_2
import com.otaliastudios.opengl.internal.h_2
import com.otaliastudios.opengl.program.GlProgram

open class MatrixCamera: i_2() {

    val projectionMatrix = h_2.matrixClone(f_2.f)
    val viewMatrix = h_2.matrixClone(f_2.f)

    private val modelViewMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private fun updateMatrices(drawable: e_2) {
        // Order matters: view times model first, then projection times that, giving
        // projection·view·model, so the model transform is applied first.
        h_2.matrixMultiply(modelViewMatrix, viewMatrix, drawable.modelMatrix)
        h_2.matrixMultiply(mvpMatrix, projectionMatrix, modelViewMatrix)
    }

    fun draw(program: GlProgram, drawable: e_2) {
        a()
        drawable.setViewportSize(getViewportWidth(), getViewportHeight())
        // Recomputed on every draw, so later changes to the drawable's model matrix are picked up.
        updateMatrices(drawable)
        program.draw(drawable, mvpMatrix)
    }
}
