package kotlinx.android.synthetic.main.ua_activity_splash

import com.airbnb.lottie.LottieAnimationView
import com.syderia.app.splash.SplashActivity
import com.talvitra.camera.watermark.R

// The view of ua_activity_splash that SplashActivity reads, in place of the Kotlin Android
// Extensions plugin, which cannot run under kotlin-maven-plugin.
val SplashActivity.ll_ani get() = findViewById<LottieAnimationView>(R.id.ll_ani)
