/*
 * Checks the main activity's screen, speech engine start-up, button sounds and backgrounds, and
 * the diagonal in inches with its warning thresholds. Each test drives the activity through
 * escribeYPulsa and toca from Inicio.kt, then compares the spoken sentence, result text and latest
 * toast.
 */
package com.telnodex.DimensionesTV

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State.*
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own freshly set up activity.
     */
    private val arranque = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val actividad = arranque.get()
    /**
     * Null while no toast has been shown.
     */
    private fun aviso() = ShadowToast.getTextOfLatestToast()

    @Test
    fun abreLaPantallaYAvisaSiElMotorDeVozFalla() {
        assertTrue(actividad.pt_ancho_tv.isShown && actividad.pt_alto_tv.isShown && actividad.tv_resultado.isShown)
        assertEquals("Calcular", actividad.btnCalcula.text)
        assertTrue(actividad.supportActionBar!!.isShowing)
        // Calls the speech callback directly: success shows no toast, error does.
        actividad.onInit(TextToSpeech.SUCCESS)
        assertNull(aviso())
        actividad.onInit(TextToSpeech.ERROR)
        assertEquals("El motor de voz no se pudo iniciar", aviso())
        arranque.destroy()
        assertTrue(voz().isShutdown)
    }

    @Test
    fun elBotonCambiaDeFondoYSuenaAlPulsarYAlSoltar() {
        val sonidos = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30, 0) }
        // Records players in creation order, so index 1 is the one created on ACTION_UP.
        ShadowMediaPlayer.setCreateListener { reproductor, _ -> sonidos.add(reproductor) }
        val fondo = { shadowOf(actividad.btnCalcula.background).createdFromResId }
        val estados = { sonidos.map { shadowOf(it).state } }
        toca(actividad, MotionEvent.ACTION_DOWN)
        assertEquals(R.drawable.botoncalculapulsado, fondo())
        assertEquals(listOf(STARTED), estados())
        toca(actividad, MotionEvent.ACTION_UP)
        assertEquals(R.drawable.botoncalcula, fondo())
        // Releasing ends the first player and starts a second one.
        assertEquals(listOf(END, STARTED), estados())
        assertEquals(R.raw.btnarriba, shadowOf(sonidos[1]).sourceResId)
        toca(actividad, MotionEvent.ACTION_DOWN)
        arranque.destroy()
        // Destroying the activity leaves all three players in END.
        assertEquals(listOf(END, END, END), estados())
    }

    @Test
    fun calculaLasPulgadasDeLaDiagonal() {
        // sqrt(100² + 60²) ≈ 116.6 cm, / 2.54 ≈ 45.9, shown as 45, so the inches are truncated.
        assertEquals("Tu televisor mide 45 pulgadas de diagonal. ", escribeYPulsa(actividad, "100", "60"))
        assertEquals("45 pulgadas", actividad.tv_resultado.text.toString())
        assertNotNull(actividad.tv_resultado.animation)
        // A height of 0 makes the diagonal the width: 203.3 / 2.54 ≈ 80.04.
        escribeYPulsa(actividad, "203.3", "0")
        assertEquals("80 pulgadas", actividad.tv_resultado.text.toString())
        assertNull(aviso())
    }

    @Test
    fun pantallaMuyGrandeDe81a99Pulgadas() {
        // 205.8 / 2.54 ≈ 81.02 and 251.5 / 2.54 ≈ 99.02 test both ends of the range.
        for ((ancho, pulgadas) in listOf("205.8" to 81, "251.5" to 99)) {
            val voz = escribeYPulsa(actividad, ancho, "0")
            assertTrue(voz.endsWith("diagonal. Cuidado: una pantalla de $pulgadas pulgadas es muy grande."))
            // The toast spaces the number differently from the spoken sentence.
            assertEquals("Cuidado: una pantalla de  $pulgadas  pulgadas es muy grande.", aviso())
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        }
    }

    @Test
    fun pantallaDeCineDesde100Pulgadas() {
        val cine = "¡Eso es una pantalla de cine! Mejor compra un proyector."
        // 254.1 / 2.54 ≈ 100.04, the first value of the cinema case.
        assertEquals("Tu televisor mide 100 pulgadas de diagonal. $cine", escribeYPulsa(actividad, "254.1", "0"))
        assertEquals(cine, aviso())
    }

    @Test
    fun dimensionesNoValidas() {
        // An empty width gives an apology by voice and a different text in the toast.
        assertEquals("Lo siento: esas dimensiones no son válidas.", escribeYPulsa(actividad, "", "60"))
        assertEquals("Dimensiones en centímetros no válidas.", aviso())
    }
}
