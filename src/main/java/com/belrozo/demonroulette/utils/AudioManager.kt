/*
 * Holds one MediaPlayer for looping music and one SoundPool for short effects, with mute flags and
 * volumes that the setters apply. Music is tracked by code plus a paused flag, so mute, pause and
 * resume can stop or restart the player and still know what to play. Effect files are loaded on
 * first use and their pool ids cached. Missing assets are logged and skipped.
 */
package com.belrozo.demonroulette.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.util.Log

/**
 * Background music and sound effects of the app, one instance for the process. Sounds are asset
 * files: audio/bgm/CODE.wav (looped), audio/sfx/CODE.wav, audio/three/CODE.wav for the three-hero
 * table, and audio/character/NAME/ with the lines of one hero, one picked at random.
 */
class AudioManager private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: AudioManager? = null

        private val COMMON_SFX = listOf("kq", "hy", "tz", "sl", "zb", "true", "false")

        @JvmStatic
        fun getInstance(context: Context): AudioManager =
            instance ?: synchronized(this) {
                // Double-checked locking on a volatile field; only the application context is
                // kept, never an activity.
                instance ?: AudioManager(context.applicationContext).also { instance = it }
            }
    }

    private var bgmPlayer: MediaPlayer? = null
    private var bgmCode: String? = null
    private var bgmPaused = false
    private val soundPool: SoundPool = SoundPool.Builder().setMaxStreams(6)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
        .build()
    /**
     * Maps an asset path to its pool sound id, so each file is loaded into the pool only once.
     */
    private val soundIds = HashMap<String, Int>()

    var bgmMuted = false
        private set
    var sfxMuted = false
        private set
    // Half volume until a saved one is loaded, as Settings shows a volume never saved.
    var bgmVolume = 0.5f
        private set
    var sfxVolume = 0.5f
        private set
    var settingsLoaded = false
        private set

    /** Loops the music of [code]; the same code already playing goes on from where it is. */
    fun playBgm(code: String) {
        // Example: calling playBgm("a") twice keeps one player, and the second call only resumes
        // it.
        if (code == bgmCode && bgmPlayer != null) {
            resumeBgm()
            return
        }
        stopBgm()
        bgmCode = code
        bgmPaused = false
        // The code is stored even when muted, so a later unmute starts this music.
        if (bgmMuted) return
        startBgm(code)
    }

    private fun startBgm(code: String) {
        try {
            // openFd needs the wav stored uncompressed in the APK; the descriptor is closed by use
            // once the player is prepared.
            context.assets.openFd("audio/bgm/$code.wav").use { fd ->
                bgmPlayer = MediaPlayer().apply {
                    setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                    isLooping = true
                    setVolume(bgmVolume, bgmVolume)
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            Log.w("AudioManager", "bgm $code not played", e)
            // A half-built player from a failed prepare or start is released, so the next play
            // starts clean.
            bgmPlayer?.release()
            bgmPlayer = null
        }
    }

    fun pauseBgm() {
        // The flag is set even without a player, so an unmute while paused does not start music.
        bgmPaused = true
        try {
            bgmPlayer?.takeIf { it.isPlaying }?.pause()
        } catch (e: IllegalStateException) {
            Log.w("AudioManager", "bgm pause", e)
        }
    }

    fun resumeBgm() {
        bgmPaused = false
        if (bgmMuted) return
        val code = bgmCode ?: return
        val player = bgmPlayer
        // A null player here means muting released it or it failed to start, so it is rebuilt from
        // the code.
        if (player == null) startBgm(code) else try {
            if (!player.isPlaying) player.start()
        } catch (e: IllegalStateException) {
            Log.w("AudioManager", "bgm resume", e)
        }
    }

    fun stopBgm() {
        bgmPlayer?.release()
        bgmPlayer = null
        bgmCode = null
    }

    fun playSfx(code: String) = playEffect("audio/sfx/$code.wav")

    fun playThreeSfx(code: String) = playEffect("audio/three/$code.wav")

    /** One of the lines of [character] (liubei, guanyu, zhangfei, lvbu), picked at random. */
    fun playRandomCharacterSfx(character: String) {
        val lines = try {
            // list returns file names only, so the chosen name is appended to the folder path; an
            // unreadable folder counts as empty.
            context.assets.list("audio/character/$character").orEmpty()
        } catch (e: Exception) {
            emptyArray()
        }
        if (lines.isNotEmpty()) playEffect("audio/character/$character/${lines.random()}")
    }

    fun preloadCommonSfx() {
        COMMON_SFX.forEach { load("audio/sfx/$it.wav") }
    }

    private fun load(path: String): Int? = soundIds[path] ?: try {
        // Cached by path on success; a failed open returns null and is tried again on the next
        // call.
        context.assets.openFd(path).use { soundPool.load(it, 1) }.also { soundIds[path] = it }
    } catch (e: Exception) {
        Log.w("AudioManager", "sound $path not loaded", e)
        null
    }

    private fun playEffect(path: String) {
        if (sfxMuted) return
        val id = load(path) ?: return
        soundPool.play(id, sfxVolume, sfxVolume, 1, 0, 1f)
    }

    fun setBgmMuted(muted: Boolean) {
        bgmMuted = muted
        if (muted) {
            // Muting releases the player instead of pausing it, while bgmCode stays for a later
            // unmute.
            bgmPlayer?.release()
            bgmPlayer = null
        } else if (!bgmPaused) {
            resumeBgm()
        }
    }

    fun setSfxMuted(muted: Boolean) {
        sfxMuted = muted
    }

    /** Volumes run from 0 to 1; values outside are clamped. */
    fun setBgmVolume(volume: Float) {
        bgmVolume = volume.coerceIn(0f, 1f)
        // Applied to the playing music at once.
        bgmPlayer?.setVolume(bgmVolume, bgmVolume)
    }

    fun setSfxVolume(volume: Float) {
        sfxVolume = volume.coerceIn(0f, 1f)
    }

    fun markSettingsLoaded() {
        settingsLoaded = true
    }
}
