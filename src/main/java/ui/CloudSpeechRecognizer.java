package ui;

import android.util.Log;

import com.google.cloud.android.speech.SpeechService;
import com.google.protobuf.ByteString;

import java.util.Date;
import java.util.Timer;

import org.webrtc.audio.JavaAudioDeviceModule;

import speech.AudioRequest;
import stream.RequestStream;
import tasks.TimeoutTask;
import timers.SessionTimerTask;
import vixr.bermuda.MainActivity;

/**
 * Streams WebRTC capture buffers to a SpeechService session and tracks an input level in 0..1. The
 * sample rate is taken from the first buffer.
 */
public final class CloudSpeechRecognizer implements JavaAudioDeviceModule.SamplesReadyCallback {
   public boolean recognizing;
   public float audioLevel;
   public final MainActivity activity;
   public Timer timeoutTimer;
   public int sampleRate;
   /**
    * A separate monitor from this. startRecognition holds this while waiting, and the audio
    * callback must still be able to publish the rate under lock.
    */
   public final Object lock;
   public int timeoutMs;
   public String localeString;
   public String tokenValue;
   public final SpeechCallback sessionCallback;
   public SpeechService speechService;
   public final TimeoutTask startTask;

   public CloudSpeechRecognizer(MainActivity mainActivity) {
      this.recognizing = false;
      this.audioLevel = 0.0F;
      this.timeoutTimer = null;
      // -1 means no audio buffer has arrived yet.
      this.sampleRate = -1;
      this.lock = new Object();
      this.timeoutMs = 0;
      this.localeString = null;
      this.tokenValue = null;
      this.sessionCallback = new SpeechCallback(this);
      this.startTask = new TimeoutTask(this, 2);
      Log.i("[CloudSpeechRecognizer]", "Create CloudSpeechRecognizer");
      this.activity = mainActivity;
   }

   // Waits up to ten times 300 ms for the first audio samples to report a sample rate
   public final boolean waitForSampleRate() {
      synchronized(this.lock) {
         int attempts = 0;

         while(attempts < 10 && this.sampleRate == -1) {
            try {
               // wait releases lock so the callback can set the rate. Ten waits give about 3 s at
               // most. An interrupt gives up at once.
               this.lock.wait(300L);
               ++attempts;
            } catch (InterruptedException e) {
               return false;
            }
         }
      }
      return this.sampleRate != -1;
   }

   public final synchronized void stop() {
      this.releaseSession();
   }

   public final synchronized boolean startRecognition(String token, Date expirationTime) {
      if(!this.recognizing) {
         // Fails if no audio arrived within about 3 s. recognizing then stays false and no timer
         // is started.
         if(!this.waitForSampleRate()) {
            return false;
         } else {
            this.speechService.setAccessToken(token, expirationTime);
            this.speechService.startRecognizing(this.sampleRate, this.localeString);
            this.recognizing = true;
            this.timeoutTimer = new Timer();
            // The session timer fires after timeoutMs. A timeout of 0 fires as soon as the timer
            // runs.
            this.timeoutTimer.schedule(new SessionTimerTask(this, 2), (long)this.timeoutMs);
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Does nothing unless a session is active. It closes the request stream and cancels the session
    * timer.
    */
   public final synchronized void releaseSession() {
      if(this.recognizing) {
         SpeechService service = this.speechService;
         RequestStream requests = service.requestStream;
         if(requests != null) {
            requests.finish();
            service.requestStream = null;
         }
         this.recognizing = false;
         this.tokenValue = null;
         if(this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
         }
      }

   }

   public final synchronized boolean startWithLocale(String token, Date expirationTime, String locale, int timeout) {
      String.format("tokenValue=%s expirationTime:%s localeString=%s timeout:%d", token, expirationTime.toString(), locale, Integer.valueOf(timeout));
      if(this.recognizing) {
         // Releases an active session first, so the new locale and timeout take effect.
         this.releaseSession();
      }

      this.localeString = locale;
      this.timeoutMs = timeout;
      return this.startRecognition(token, expirationTime);
   }

   @Override
   public final void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
      byte[] data;
      synchronized(this.lock) {
         // The first buffer wakes waitForSampleRate. Later buffers keep the rate current.
         if(this.sampleRate == -1) {
            this.sampleRate = samples.getSampleRate();
            this.lock.notifyAll();
         } else {
            this.sampleRate = samples.getSampleRate();
         }
      }

      SpeechService service;
      // Until speechService is set, buffers only update the sample rate.
      if((service = this.speechService) == null) {
         return;
      }

      synchronized(this) {
         if(this.recognizing) {
            float sum = 0.0F;
            data = samples.getData();

            for(int i = 0; i < data.length - 1; i += 2) {
               sum += (float)Math.abs((data[i + 1] << 8) | (data[i] & 0xFF)) * 1.0F / 32768.0F;
            }

            // The mean normalised amplitude is scaled by 75 and capped at 1. For example, a mean
            // of 0.01 gives 0.75.
            float level = sum / ((float)data.length / 2.0F);
            if(level < 0.0F) {
               level = 0.0F;
            } else {
               level = Math.min(1.0F, level * 75.0F);
            }

            this.audioLevel = level;
            int length = data.length;
            RequestStream requests = service.requestStream;
            // Audio is sent only while a request stream is open.
            if(requests != null) {
               ByteString content = ByteString.copyFrom(data, 0, length);
               requests.onNext(AudioRequest.newBuilder().setAudioContent(content).build());
            }
         }
      }
   }
}
