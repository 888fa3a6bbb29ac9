/*
 * Wraps a SoundPool that holds one clip loaded from the app's assets. start() plays the clip once
 * on a background thread and keeps canPlay false for length milliseconds, so calls made during
 * that time are dropped. start(int, int) replays the clip end times, length ms apart, until stop()
 * clears isPlaying. Only the three-argument constructor sets length; with the other constructor it
 * stays 0 and the lock lifts right away.
 */
package sounds;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class Sound
{
	/**
	 * The pool allows at most two streams at once on the music stream.
	 */
	private SoundPool soundPool=new SoundPool(2, AudioManager.STREAM_MUSIC,0);
	private int soundID;
	private boolean canPlay=true;
	private int length;
	private boolean isPlaying=false;
	private float volume=1;
	private int playID;
	public Sound(Context ctx,String filename)
	{
		try (AssetFileDescriptor afd = ctx.getAssets().openFd(filename))
		{
			// On IOException the trace is printed and soundID keeps its default of 0.
			soundID = soundPool.load(afd, 1);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public Sound(Context ctx,String fileName,int length)
	{
		this.length=length;
		try (AssetFileDescriptor afd = ctx.getAssets().openFd(fileName))
		{
			soundID = soundPool.load(afd, 1);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public void start()
	{
		if(!canPlay)return;
		new Thread(){
			public void run()
			{
				canPlay=false;
				playID=soundPool.play(soundID,1,1,1,0,1);
				try
				{
					// Sleeping for length keeps canPlay false while the clip plays, so overlapping
					// starts are skipped.
					Thread.sleep(length);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				canPlay=true;
			}
		}.start();
	}
	/**
	 * The start argument is not read; for example, end 3 with length 500 plays the clip three
	 * times over about 1.5 s.
	 */
	public void start(int start,final int end)
	{
		if(!canPlay)return;
		canPlay=false;
		isPlaying=true;
		new Thread(){
			public void run()
			{
				for(int i=0;i<end;i++)
				{
					if(!isPlaying)break;
					playID=soundPool.play(soundID, volume, volume, 1, 0, 1.0f);
					try
					{
						Thread.sleep(length);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				canPlay=true;

			}
		}.start();
	}
	public void stop()
	{
		isPlaying=false;
		// playID holds only the most recent play call, so only that stream is stopped.
		soundPool.stop(playID);
		canPlay=true;
	}
	public void setVolume(float volume)
	{
		this.volume=volume;
	}
}
