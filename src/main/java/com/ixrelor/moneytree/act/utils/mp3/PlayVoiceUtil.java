/*
 * Drives one shared static player for voice clips, downloads clips into a cache folder and
 * measures and caches their lengths. playVoice sets the source and prepares in the background; the
 * prepared listener applies any offset saved by stopVoice before starting, and completion is
 * posted on EventBus as an Mp3Event. The other controls check the player's status first and do
 * nothing in states where the call does not apply. releaseVoice clears the path, the saved offset
 * and the player, so the next playVoice builds a new player. The time text and progress ratio use
 * the live position and duration, or a cached length when nothing is playing.
 */
package com.ixrelor.moneytree.act.utils.mp3;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.act.utils.FileUtils;
import com.ixrelor.moneytree.act.utils.RetrofitDownUtil;
import com.ixrelor.moneytree.helper.IGetApi;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayVoiceUtil {
	private static ManagedMediaPlayer mediaPlayer;
	/**
	 * Path last passed successfully to playVoice; PlayerUtil replays it.
	 */
	public static String voicePath;
	public static String voiceUrlPath;
	/**
	 * Offset in ms saved by stopVoice and applied after every later prepare; only releaseVoice
	 * sets it back to 0.
	 */
	private static int seekPosition;

	/**
	 * Durations in ms keyed by path; only successful measurements are stored, so a failing path is
	 * measured again on each call.
	 */
	private static HashMap<String, Long> voiceLengthMaps = new HashMap<String, Long>();

	/**
	 * On an existing player, reset clears the previous source before setDataSource; exceptions are
	 * printed and swallowed, so voicePath keeps its old value when setup fails.
	 */
	public static void playVoice(String path) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new ManagedMediaPlayer();
				mediaPlayer.setDataSource(path);
				startPlay();
			} else {
				if (voicePath.equals(path)) {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					startPlay();
				} else {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					startPlay();
				}
			}
			voicePath = path;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Playback starts in onPrepared, not here, so the player is not yet STARTED when this returns.
	 */
	private static void startPlay() {
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Resumes from the offset stopVoice saved; each start after preparation also
				// records a statistics click event.
				if (PlayVoiceUtil.seekPosition > 0) {
					mediaPlayer.seekTo(PlayVoiceUtil.seekPosition);
				}
				mediaPlayer.start();
				DataHelper.doStatisticsClickEvent(EnumHelper
						.getClickEvent(58));
			}
		});
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						EventBus.getDefault().post(new Mp3Event(Mp3Event.end_TAG));
					}
				});
	}

	public static void stopVoice() {
		if (getStatus() == ManagedMediaPlayer.Status.STARTED
				|| getStatus() == ManagedMediaPlayer.Status.PAUSED
				|| getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
			mediaPlayer.stop();
			// The position is read after stop and kept for the next playVoice.
			seekPosition = mediaPlayer.getCurrentPosition();
		}
	}

	public static void pause() {
		if (getStatus() == ManagedMediaPlayer.Status.STARTED) {
			mediaPlayer.pause();
		}
	}

	public static void resume() {
		if (getStatus() == ManagedMediaPlayer.Status.PAUSED) {
			mediaPlayer.start();
		}
	}

	/**
	 * Calls in any other state, such as while preparing, are dropped.
	 */
	public static void seekTo(int progress) {
		if (getStatus() == ManagedMediaPlayer.Status.STARTED
				|| getStatus() == ManagedMediaPlayer.Status.PAUSED
				|| getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
			mediaPlayer.seekTo(progress);
		}
	}

	public static void releaseVoice() {
		// The path and saved offset are cleared even when no player exists.
		voicePath = null;
		seekPosition = 0;
		if (mediaPlayer == null)
			return;
		if (getStatus() == ManagedMediaPlayer.Status.STARTED
				|| getStatus() == ManagedMediaPlayer.Status.PAUSED
				|| getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
	}

	public static boolean isPlayingState() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Returns 0 outside STARTED and PAUSED, including COMPLETED.
	 */
	public static int getCurrentPosition() {
		if (getStatus() == ManagedMediaPlayer.Status.STARTED
				|| getStatus() == ManagedMediaPlayer.Status.PAUSED) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Also 0 outside STARTED and PAUSED; callers read 0 as not playing and fall back to the cached
	 * length.
	 */
	public static int getDuration() {
		if (getStatus() == ManagedMediaPlayer.Status.STARTED
				|| getStatus() == ManagedMediaPlayer.Status.PAUSED) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	public static ManagedMediaPlayer.Status getStatus() {
		return mediaPlayer != null ? mediaPlayer.getState() : ManagedMediaPlayer.Status.STOPPED;
	}

	/**
	 * Example: idle with a cached length of 125000 ms gives "00:00/02:05"; playing at 65000 of
	 * 125000 gives "01:05/02:05".
	 */
	public static String getPlayTime() {
		if (getDuration() == 0) {
			return "00:00/" + getPlayTime(getInitVoiceLength() / 1000, 60);
		} else {
			return getPlayTime(getCurrentPosition() / 1000, 60) + "/"
					+ getPlayTime(getDuration() / 1000, 60);
		}
	}
	
	/**
	 * While the player is active it shows the live player's times whatever path is given; the path
	 * is used only for the idle total.
	 */
	public static String getPathPlayTime(String path) {
		if (getDuration() == 0) {
			return "00:00/" + getPlayTime(getInitVoiceLength(path) / 1000, 60);
		} else {
			return getPlayTime(getCurrentPosition() / 1000, 60) + "/"
					+ getPlayTime(getDuration() / 1000, 60);
		}
	}

	/**
	 * Splits a count of seconds into minutes and seconds, base being the seconds per minute (60 at
	 * every call here). For example, 125 gives "02:05", and 6000 gives "100:00".
	 */
	public static String getPlayTime(long time, int base) {
		long seconds = time % base;
		long minutes = 0;
		// Both branches give the same minutes, because integer division drops the remainder
		// anyway.
		if (seconds > 0) {
			minutes = (time - seconds) / base;
		} else {
			minutes = time / base;
		}
		String secondText = "" + seconds;
		String minuteText = "" + minutes;
		// Padding applies only below 10, so minutes of 100 or more print in full.
		if (seconds < 10) {
			secondText = "0" + secondText;
		}
		if (minutes < 10) {
			minuteText = "0" + minuteText;
		}
		return minuteText + ":" + secondText;
	}

	/**
	 * Example: 65000 of 130000 ms gives 0.5; without a duration it returns 0.
	 */
	public static float getCurrentProgress() {
		if (getDuration() > 0) {
			return (float) getCurrentPosition() / (float) getDuration();
		}
		return 0;
	}

	/**
	 * Creates the "vioces" cache folder if needed and returns a File in it without creating the
	 * file itself.
	 */
	public static File getVioceFile(String fileName) {
		File downloadFile = FileUtils.getCacheDirectory("vioces");
		if (!downloadFile.exists())
			downloadFile.mkdirs();
		downloadFile = new File(downloadFile.getPath(), fileName);
		return downloadFile;
	}

	public static void loadMediaRes(final String urlPath, String fileName) {
		if (TextUtils.isEmpty(urlPath)) {
			return;
		}
		final File downloadFile = getVioceFile(fileName);
		// A cached file is reported at once, on the caller's thread, without downloading.
		if (downloadFile.exists()) {
			EventBus.getDefault().post(
					new LoadMp3Event(urlPath, downloadFile.getAbsolutePath()));
			return;
		}

		// The download and disk write run on the io scheduler; the LoadMp3Event with the url and
		// local path is posted on the main thread, and errors are only printed, so no event is
		// posted on failure.
		Observable.just(urlPath)
				.observeOn(Schedulers.io())
				.flatMap(new Func1<String, Observable<ResponseBody>>() {
					@Override
					public Observable<ResponseBody> call(String s) {
						if (TextUtils.isEmpty(s)) {
							return Observable.empty();
						}
						IGetApi service = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext())
								.getAPIService(IGetApi.class);
						return service.downloadFileWithUrl(s);
					}
				}).flatMap(new Func1<ResponseBody, Observable<String>>() {
					@Override
					public Observable<String> call(ResponseBody responseBody) {
						// Checked again because the file may have appeared since the first check.
						if (!downloadFile.exists()) {
							RetrofitDownUtil
									.writeResponseBodyToDisk(responseBody,
											downloadFile);
						}
						return Observable.just(downloadFile.getAbsolutePath());
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
						EventBus.getDefault().post(
								new LoadMp3Event(urlPath, s));
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}

	public static long getInitVoiceLength() {
		return getInitVoiceLength(voicePath);
	}

	/**
	 * Measures with a separate MediaPlayer using the blocking prepare(), so this holds up the
	 * calling thread; it catches only IOException and returns 0 without caching.
	 */
	public static long getInitVoiceLength(String path) {
		if (voiceLengthMaps.containsKey(path)) {
			return voiceLengthMaps.get(path);
		}
		long mInitVoiceLength = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mp.release();
			return mInitVoiceLength;
		}
		mInitVoiceLength = mp.getDuration();
		voiceLengthMaps.put(path, mInitVoiceLength);
		mp.stop();
		mp.release();
		return mInitVoiceLength;
	}
}
