/*
 * Records microphone audio as 16-bit mono PCM at 8000 Hz into a raw scratch file, wraps it in a
 * WAV header on stop, and plays saved files back through MediaPlayer, all through one lazily
 * created shared instance. startRecording sets the recording state and starts a background thread
 * whose loop keeps reading while mState stays RECORDING_STATE. close flips the state to idle,
 * which ends that loop, then releases the AudioRecord. stopRecording builds a timestamped path
 * carrying the elapsed milliseconds, and copyWaveFile prepends the header. Every state change and
 * error reaches the registered listeners through setState and setError, and starting playback
 * first stops any recording or playback in progress.
 */
package com.baidu.quickmind.audioRecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own MediaPlayer completion and error listener; startPlayback registers it on each
 * new player.
 */
public class RecorderHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Error codes passed to OnStateChangedListener.onError: SDCARD_ACCESS_ERROR comes from
     * startRecording, while INTERNAL_ERROR, FILE_FAILURE_ERROR and FILE_DELETE_ERROR come from
     * startPlayback.
     */
    public static final int NO_ERROR = 0;
    public static final int SDCARD_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;
    
    public static final int IN_CALL_RECORD_ERROR = 3;

    public static final int FILE_FAILURE_ERROR = 5;
    public static final int FILE_DELETE_ERROR = 6;
    // 录音的时候存储空间不够。
    public static final int STORAGE_FULL_ERROR = 4;
    private static final String TAG = "Recorder";

    private static final String SAMPLE_PREFIX = "~";
    /**
     * Fixed scratch path for raw PCM; each recording deletes and rewrites it, so only one raw
     * capture exists at a time.
     */
    private static final String AudioName = "/sdcard/~temp.raw";
    // 空闲状态。
    public static final int IDLE_STATE = 0;
    /**
     * States reported to listeners through onStateChanged; the writer thread's loop runs only
     * while mState equals RECORDING_STATE.
     */
    public static final int RECORDING_STATE = 1;
    public static final int RECORD_TOO_SHORT_STATE = 2;
    public static final int RECORD_CANCEL_STATE = 3;
    public static final int RECORD_FORCE_STOP_STATE = 4;
    public static final int PLAYING_STATE = 5;

    /**
     * With 16-bit mono samples, 8000 samples per second is 16000 bytes per second of audio, the
     * byteRate written into the WAV header.
     */
    private static int sampleRateInHz = 8000;
    /**
     * Minimum AudioRecord buffer size for this format; it is also the chunk size for each read
     * from the recorder and each copy step in copyWaveFile.
     */
    private  int bufferSizeInBytes;  
    private int mState = IDLE_STATE;

    /**
     * Path most recently started in startPlayback, kept so that a second start on the same path
     * stops playback instead of restarting it; stopPlayback clears it.
     */
    private String mTempPlayFilePath = null;

    private ArrayList<OnStateChangedListener> mOnStateChangedListeners = new ArrayList<OnStateChangedListener>();
    /**
     * stopRecording subtracts this from its finish time to get the duration written into the file
     * name.
     */
    private long mSampleStart = 0; // Time at which latest record or play operation started
    /**
     * close sets this to null after release, and startRecording rebuilds it through initRecorder,
     * so each recording after the first gets a new recorder.
     */
    private AudioRecord mRecorder = null;
    private MediaPlayer mPlayer = null;
    
    private static RecorderHelper mInstance = null;

    /**
     * Private so that instances come only from getInstance; the first AudioRecord is built at
     * once.
     */
    private RecorderHelper(){
    	initRecorder();
    }
    
    /**
     * Sizes the buffer for the same rate, channel and encoding that the recorder uses, so each
     * read in writeDateTOFile fills at most one buffer.
     */
    private void initRecorder(){
        // 获得音频录制的缓存大小。字节单位。 
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                AudioFormat.CHANNEL_IN_MONO,   
                AudioFormat.ENCODING_PCM_16BIT);  
        // 构造AudioRecord  
        // 音频源、音频采样率  
        // 录音的声道，单声道  
        // 量化的精度  
        // 缓存的大小
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,   
                sampleRateInHz,
                AudioFormat.CHANNEL_IN_MONO,   
                AudioFormat.ENCODING_PCM_16BIT,   
                bufferSizeInBytes); 
    }
    
    /**
     * Creates the shared instance on the first call and returns that same one afterwards, so
     * listeners and recording state are shared by all callers.
     */
    public static RecorderHelper getInstance(){
		if (mInstance == null){
			mInstance = new RecorderHelper();
		}
		return mInstance;
    }
    
    public int getMaxAmplitude() {
        return 0;
    }

    public static interface OnStateChangedListener {
        public void onStateChanged(int state);
        public void onError(int error);
    }

    /**
     * Listeners are called in insertion order; adding the same listener twice makes it receive
     * each event twice.
     */
    public void addOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListeners.add(listener);
    }

    /**
     * Removes one occurrence only, so a listener that was added twice stays registered once.
     */
    public void removeListener(OnStateChangedListener listener) {
        if (mOnStateChangedListeners.contains(listener)) {
          mOnStateChangedListeners.remove(listener);
        }
    }
    
    public void clearListeners() {
    	mOnStateChangedListeners.clear();
    }
    
    public int getState() {
        return mState;
    }
    
    /**
     * Removes the raw scratch file only; saved WAV files are untouched.
     */
    private void delete(){
        File f = new File(AudioName);
        if (f.exists()){
        	f.delete();
        }
    }    

    /**
     * When external storage is not mounted, it reports SDCARD_ACCESS_ERROR, which also resets the
     * state to idle, and returns. The state is set to recording before the writer thread starts,
     * so its loop condition already holds when it runs. mSampleStart is taken just afterwards and
     * marks the start of the duration that goes into the file name.
     */
    public void startRecording() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            setError(null, SDCARD_ACCESS_ERROR);
            return;
        }
        
        if (mRecorder == null){
        	initRecorder();
        }
        
        mRecorder.startRecording();
        setState(RECORDING_STATE);
        new Thread(new AudioRecordThread()).start();

        mSampleStart = System.currentTimeMillis();
    }
    
    /**
     * Runs on the writer thread. It deletes any old raw file, opens a new one, and appends each
     * buffer read from the recorder until close moves the state off RECORDING_STATE. Reads
     * returning ERROR_INVALID_OPERATION are skipped. The stream is closed after the loop, so the
     * raw file holds bare samples with no header.
     */
    private void writeDateTOFile() {
        // new一个byte数组用来存一些字节数据，大小为缓冲区大小 
        byte[] audiodata = new byte[bufferSizeInBytes];
        int readsize = 0;
        FileOutputStream fos = null;
        try {
            File file = new File(AudioName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);// 建立一个可存取字节的文件 
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        while (mState == RECORDING_STATE) {
            readsize = mRecorder.read(audiodata, 0, bufferSizeInBytes);
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                try {
                    fos.write(audiodata);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        try {
            fos.close();// 关闭写入流
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Keeps the blocking read loop off the caller's thread; startRecording starts a new one for
     * each recording.
     */
    private class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            writeDateTOFile();// 往文件中写入裸数据
        }
    }
    
    /**
     * Reads the raw file size first so that the header carries the final lengths before any sample
     * is written, then copies the raw bytes after the 44-byte header in buffer-sized chunks.
     * Failures are only printed; no error reaches listeners.
     */
    private void copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        QuickmindLog.v(TAG, "inFileName=" + inFilename + " outFilename="
                + outFilename);
        long totalAudioLen = 0;
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = sampleRateInHz;
        int channels = 1;
        // 16 bits × 8000 Hz × 1 channel / 8 = 16000 bytes per second.
        long byteRate = 16 * sampleRateInHz * channels / 8;
        byte[] data = new byte[bufferSizeInBytes];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // audio. For example, 32000 raw bytes (2 s at 16000 bytes/s) give 32036.
            totalDataLen = totalAudioLen + 36;
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate,
                    channels, byteRate);
            while (in.read(data) != -1) {
                out.write(data);
            }
            in.close();// 关闭输入流  
            out.close();// 关闭输出流  
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes the standard 44-byte RIFF/WAVE header for PCM with every multi-byte field
     * little-endian: each value is split by shifting right by 8, 16 and 24 bits and masking to one
     * byte. Only the low 32 bits of each length are kept.
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
            long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Little-endian example: 32036 is 0x7D24, stored as bytes 0x24, 0x7D, 0, 0.
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 'fmt ' 格式描述
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';//过渡字节
        // 数据大小
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk 
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 编码方式 1为PCM编码格式
        header[20] = 1; // format = 1
        header[21] = 0;
        //通道数
        header[22] = (byte) channels;
        header[23] = 0;
        //采样率
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 确定系统一次要处理多少个这样字节的数据，确定缓冲区
        header[32] = (byte) (channels * 16 / 8); // block align
        header[33] = 0;
        // 每个样本的数据位数 
        header[34] = 16;
        header[35] = 0;
        //Data chunk
        header[36] = 'd';//data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk length is the raw file size taken in copyWaveFile.
        header[40] = (byte) (totalAudioLen & 0xff);// 数据长度
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    /**
     * Setting the idle state first ends the writer thread's loop; the recorder is then stopped,
     * released and dropped, so startRecording must build a new one.
     */
    private void close() {
    	setState(IDLE_STATE);
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }
    
    /**
     *  停止录音，并返回保存的音频文件名。
     */
    public String stopRecording() {
    	// The output name is the quickmind directory, then a timestamp, then an underscore with
    	// the elapsed milliseconds, then .wav. A 5320 ms recording ends in _5320.wav, which
    	// getAudioFileDuration reads back as 5320. The path is returned whether or not the WAV
    	// copy was made.
    	close();
    	long finishTime = System.currentTimeMillis();
    	StringBuilder sb = new StringBuilder();
    	sb.append(FileHelper.getQuickmindDir()+File.separator);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.SS");
    	String time = sdf.format(new Date());
    	sb.append(time);
    	//添加录制时长
    	sb.append("_");
    	sb.append(finishTime - mSampleStart);
    	sb.append(".wav");
    	// The raw-to-WAV conversion is skipped in the too-short state.
    	if (mState != RECORD_TOO_SHORT_STATE) {
    		copyWaveFile(AudioName, sb.toString());
    	}
    	return sb.toString();
    }

    /**
     *  从音频文件名中解析录音时长。
     */
    public long getAudioFileDuration(String fileName){
    	// The duration is the text between the last underscore and the last dot, which fits the
    	// name stopRecording builds, since its timestamp has dots and colons but no underscore.
    	// With no underscore, or one at index 0, the result is 0. A last dot before the underscore
    	// makes the text run to the end. Non-numeric text makes Long.valueOf throw
    	// NumberFormatException.
    	int dotIndex = fileName.lastIndexOf('_');
    	QuickmindLog.i(TAG, "getaudioduration dotIndex=" + dotIndex);
    	long duration = 0;
    	if (dotIndex > 0){
        	int endIndex = fileName.lastIndexOf('.');
        	String name = endIndex > dotIndex ? fileName.substring(dotIndex + 1, endIndex)
        			: fileName.substring(dotIndex + 1);
        	duration = Long.valueOf(name);
    	}
    	return duration;
    }
    
    /**
     * Stops and releases the recorder, then removes the raw scratch file so that nothing is saved;
     * listeners see the idle state once from close and again from the final setState.
     */
    public void cancelRecording() {
        close();
        delete();
        setState(IDLE_STATE);
    }
    
    /**
     * Calling again with the path that is already playing only stops it. Otherwise any recording
     * or playback in progress is stopped first, and a recording stopped this way goes through
     * stopRecording and is converted to WAV. Existence is checked before opening, so an
     * IOException is reported as FILE_FAILURE_ERROR when the file is there but unreadable and as
     * FILE_DELETE_ERROR when it is gone. On any failure the player is dropped and setError leaves
     * the state idle.
     */
    public void startPlayback(String filePath) {
    	//如果播放的文件和正在播放的文件相同，停止播放
    	if (mTempPlayFilePath != null && filePath != null && filePath.equals(mTempPlayFilePath)) {
    		mTempPlayFilePath = null;
    		stop();
    		return;
    	} else {
    		stop();
    	}
        
        mTempPlayFilePath = filePath;
        boolean isFileExit = new File(mTempPlayFilePath).exists();

        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            // prepare loads the file synchronously on this thread; start is valid only after it
            // succeeds.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IllegalArgumentException e) {
            setError(e, INTERNAL_ERROR);
            mPlayer = null;
            return;
        } catch (IOException e) {
            /* 
             * We may save the file path to database, but after a period time 
             * user delete the audio file by accident or due to some file 
             * operation failure, in this case, we must discern these two difference.
             */
            if (isFileExit) {
                setError(e, FILE_FAILURE_ERROR);
            } else {
                setError(e, FILE_DELETE_ERROR);
            }
            mPlayer = null;
            return;
        }

        // From here on, mSampleStart marks the start of playback rather than recording.
        mSampleStart = System.currentTimeMillis();
        setState(PLAYING_STATE);
    }
    
    /**
     * Clears the toggle path even when nothing is playing; the idle state is signalled only when a
     * player existed.
     */
    public void stopPlayback() {
    	mTempPlayFilePath = null;
    	if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            setState(IDLE_STATE);
        }
    }

    /**
     * Recording is checked before playback; after stopRecording the state is idle, so the second
     * check fires only when playback was the active state.
     */
    private void stop() {
        if (mState == RECORDING_STATE) {
            stopRecording();
        }
        
        if (mState == PLAYING_STATE) {
        	stopPlayback();
        }
    }
    
    /**
     * Each change is pushed to all listeners synchronously on whatever thread calls this.
     */
    private void setState(int state) {
        mState = state;
        signalStateChanged(mState);
    }
    
    /**
     * Listeners must not add or remove listeners from within onStateChanged, because the for-each
     * over the ArrayList would throw ConcurrentModificationException.
     */
    private void signalStateChanged(int state) {    
        if (null == mOnStateChangedListeners || 0 == mOnStateChangedListeners.size()) {
        	return;
        }
        
        for (OnStateChangedListener listener : mOnStateChangedListeners) {
            listener.onStateChanged(state);
        }
    }
    
    /**
     * Prints the exception when one is given, passes the error code to every listener, then resets
     * to idle, so each listener gets onStateChanged(IDLE_STATE) after all the onError calls.
     */
    private void setError(Exception e, int error) {
    	if(e != null){
    		e.printStackTrace();
    	}
        if (mOnStateChangedListeners != null){
        	for (OnStateChangedListener listener : mOnStateChangedListeners) {
        		listener.onError(error);
        	}
        	setState(IDLE_STATE);
        }
        else{
        	 setState(IDLE_STATE);
        }
       
        
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it goes on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
    
}
