/*
 * Runs the main activity under Robolectric with width and height from the ancho and alto system
 * properties, presses the calculate button with a down then up touch, and prints the result text,
 * latest toast and last spoken sentence; the helpers also drive MainActivityTest.
 */
package com.telnodex.DimensionesTV

import android.view.MotionEvent
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** The start: mvn test -Dtest=Inicio -Dancho=100 -Dalto=60 */
@RunWith(RobolectricTestRunner::class)
class Inicio {
    @Test
    fun inicia() {
        // Media info of 30 ms and no preparation delay, for every player the button sounds create.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30, 0) }
        val actividad = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A missing property becomes an empty field.
        val voz = escribeYPulsa(actividad, System.getProperty("ancho", ""), System.getProperty("alto", ""))
        println("Resultado: ${actividad.tv_resultado.text}\nAviso: ${ShadowToast.getTextOfLatestToast()}\nVoz: $voz")
    }
}

fun toca(actividad: MainActivity, accion: Int) =
    actividad.btnCalcula.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, 1f, 1f, 0))

fun escribeYPulsa(actividad: MainActivity, ancho: String, alto: String): String {
    actividad.pt_ancho_tv.setText(ancho)
    actividad.pt_alto_tv.setText(alto)
    toca(actividad, MotionEvent.ACTION_DOWN)
    toca(actividad, MotionEvent.ACTION_UP)
    // Reads from the most recent TextToSpeech instance.
    return voz().lastSpokenText
}

fun voz() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
