/*
 * Computes a screen's diagonal in whole inches from a width and height typed in centimetres. It
 * shows the result with a fade-in, reads it aloud through TextToSpeech and, for large sizes, adds
 * an extra message. The activity is its own TextToSpeech init listener: the engine is created in
 * onCreate and given its language later, in onInit. Touching the button swaps its background,
 * plays a click sound on press and on release, and runs the calculation on release. onDestroy
 * stops the speech engine and frees the last sound player.
 */
package com.telnodex.DimensionesTV

import android.media.MediaPlayer
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Locale

class MainActivity : AppCompatActivity(), TextToSpeech.OnInitListener{
    /**
     * Holds at most one sound player; each touch event releases the previous one before creating
     * the next, so players do not pile up.
     */
    private var reproductor: MediaPlayer? = null
    private var tts: TextToSpeech? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The first this is the context and the second is the listener whose onInit runs once the
        // engine has bound.
        tts = TextToSpeech(this, this)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setLogo(R.mipmap.ic_launcher)
        supportActionBar?.setDisplayUseLogoEnabled(true)
        btnCalcula.setOnTouchListener(object : View.OnTouchListener {
            override  fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    btnCalcula.setBackgroundResource(R.drawable.botoncalculapulsado)
                    // Each touch releases the last player and creates a new one.
                    // create() returns null on failure, which ?. skips.
                    reproductor?.release()
                    reproductor = MediaPlayer.create(this@MainActivity, R.raw.btnarriba)
                    reproductor?.start()
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    btnCalcula.setBackgroundResource(R.drawable.botoncalcula)
                    calculaPulgadas()
                    reproductor?.release()
                    reproductor = MediaPlayer.create(this@MainActivity, R.raw.btnarriba)
                    reproductor?.start()
                }
                // Passing the event on keeps the button's normal handling; for a clickable view
                // this returns true, which keeps the later ACTION_UP coming to this listener.
                return v.onTouchEvent(event)
            }
        })
    }

    override fun onDestroy() {
        // Both are freed before super.onDestroy so that neither the speech engine nor the player
        // outlives the activity.
        tts?.shutdown()
        reproductor?.release()
        super.onDestroy()
    }

    fun calculaPulgadas() {
        try{
            var ancho: Double = pt_ancho_tv.text.toString().toDouble()
            var alto: Double = pt_alto_tv.text.toString().toDouble()
            Log.i("Ancho:", pt_ancho_tv.toString())
            var catetoA = ancho * ancho
            var catetoB = alto * alto
            // Pythagoras gives the diagonal in cm, which is divided by 2.54 and floored. For 88.6
            // by 49.8: 7849.96 + 2480.04 = 10330, sqrt ≈ 101.64, /2.54 ≈ 40.02, so 40.
            var pulgadas: Int = (Math.floor(Math.sqrt(catetoA+catetoB)/2.54)).toInt()
            Log.i("CatetoA", catetoA.toString())
            Log.i("CatetoB", catetoB.toString())
            Log.i("Pulgadas", pulgadas.toString())
            val animation = AnimationUtils.loadAnimation(this@MainActivity,android.R.anim.fade_in)
            tv_resultado.setAnimation(animation)
            // There are three bands: 81 to 99 adds the very-large-screen message, 100 and up adds
            // the cinema message, and everything else, including 80, gets only the plain result.
            if ((pulgadas >80) && (pulgadas <100)){
                tv_resultado.setText(pulgadas.toString() + " " + getString(R.string.pulgadas))
                // QUEUE_FLUSH drops anything still being spoken, so only the latest result is
                // heard.
                tts!!.speak(getString(R.string.mensajeresultadoprev) + " " +
                        pulgadas.toString() + getString(R.string.mensajeresultadopost)
                        + getString(R.string.mensajepantallamuygrandeprev) +
                        pulgadas.toString() + getString(R.string.mensajepantallamuygrandepost),
                        TextToSpeech.QUEUE_FLUSH,null,"")
                Toast.makeText(this@MainActivity, getString(R.string.mensajepantallamuygrandeprev) + " " +
                        pulgadas.toString() +" "+getString(R.string.mensajepantallamuygrandepost),
                        Toast.LENGTH_LONG).show()
            }
            else if (pulgadas>=100){
                tv_resultado.setText(pulgadas.toString() + " " + getString(R.string.pulgadas) )
                tts!!.speak(getString(R.string.mensajeresultadoprev) + " " +
                        pulgadas.toString() + getString(R.string.mensajeresultadopost)
                        + getString(R.string.mensajecomprarcine),
                        TextToSpeech.QUEUE_FLUSH,null,"")
                Toast.makeText(this@MainActivity, getString(R.string.mensajecomprarcine),
                        Toast.LENGTH_LONG).show()
            }
            else {
                tv_resultado.setText(pulgadas.toString() + " " + getString(R.string.pulgadas))
                tts!!.speak(getString(R.string.mensajeresultadoprev) + " " +
                        pulgadas.toString() + getString(R.string.mensajeresultadopost),
                        TextToSpeech.QUEUE_FLUSH,null,"")
            }
        }catch (e: Exception){
            // Any exception from parsing or the calculation lands here, so a bad entry gets a
            // spoken apology and a toast instead of a crash.
            tts!!.speak("Lo siento: esas dimensiones no son válidas.", TextToSpeech.QUEUE_FLUSH,null,"")
            Toast.makeText(this@MainActivity,"Dimensiones en centímetros no válidas.", Toast.LENGTH_LONG).show()
        }
    }
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS){
            // Uses the device's default locale; a missing or unsupported language is only logged,
            // and later speech is still attempted.
            val result = tts!!.setLanguage(Locale.getDefault())
            if (result==TextToSpeech.LANG_MISSING_DATA || result== TextToSpeech.LANG_NOT_SUPPORTED){
                //Los datos de idioma están perdidos o el idioma no es compatible.
                Log.e("Texto A Voz","Idioma no admitido.")
            }
        }
        else {
            Toast.makeText(this@MainActivity, "El motor de voz no se pudo iniciar",
                    Toast.LENGTH_SHORT).show()
        }
    }
}
