/*
 * Builds new notes that are not yet synced, from text or from a local media file, and tests
 * show-type strings against the type flags. buildSyncBeans chooses the path: text always yields
 * one note, and image or audio yields one only when the file exists, otherwise null. buildSyncBean
 * fills the note's fields and stamps creation and modification times in seconds. When the file is
 * present, it also attaches the file's name, size and type.
 */
package com.baidu.quickmind.model.helper;

import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelHelper {
    /**
     * The type flags are distinct bits (1, 2 and 4), and showType stores one of them as decimal
     * text.
     */
    public final static int TEXT = 1;
    public final static int IMG  = 1 << 1;
    public final static int AUDIO  = 1 << 2;
    private final static int NEED_SYNC = 0;
    private final static int IS_DELETE = 0;
    
    private static final String TAG = "ModelHelper";
    
    /**
     * Returns a one-element list, or null for a non-text type whose file is missing, so callers
     * must check for null before iterating.
     */
    public List<QuickmindNote> buildSyncBeans(String title, String content,String path,int type){
        List<QuickmindNote> syncBeans = new ArrayList<QuickmindNote>();
        File file = new File(path);
        // The given title is discarded and replaced by the formatted current time, so every built
        // note is titled by the moment it was created.
        title = QuickmindUtil.formatTimeString(System.currentTimeMillis());
        QuickmindLog.v(TAG,"path=" + path);
        if(type == TEXT){
            QuickmindNote syncBean = buildSyncBean(title, content, path, type);
            syncBeans.add(syncBean);
        }else{
            if(file != null && file.exists()){
                QuickmindNote syncBean = buildSyncBean(title, content, path, type);
                syncBeans.add(syncBean);
            }else{
                QuickmindLog.v(TAG,"file not exists=" + path);
                syncBeans = null;
            }
        }
        return syncBeans;
    }
    
    public QuickmindNote buildSyncBean(String title, String content,String path,int type){
        QuickmindNote syncBean = new QuickmindNote();
        syncBean.note.title = title;
        syncBean.note.isSynced = false;
        syncBean.note.isDelete = false;
        syncBean.note.showType = String.valueOf(type);
        syncBean.note.content = content;
        syncBean.note.localKey = QuickmindUtil.generateGUID();
        long currentTime = System.currentTimeMillis() / 1000;
        syncBean.note.lctime = currentTime;
        syncBean.note.lmtime = currentTime ;
        // The abstract is the first 50 characters: content of 80 characters keeps characters 0 to
        // 49, while null or shorter content is stored unchanged.
        if(content != null && content.length() > 50){
            syncBean.note.abstrace = content.substring(0, 50);
        }else{
            syncBean.note.abstrace = content;
        }
        Attachment attachment = new Attachment();
        File file = new File(path);
        if(file != null && file.exists()){
            attachment.path = file.getName();
            syncBean.note.resourcePath = file.getName();
            QuickmindLog.v(TAG,"path=" + attachment.path);
            attachment.size = file.length();
            attachment.type = type;
            // audio file names carry the duration between the last '_' and the extension
            if(type == AUDIO){
            	// For rec_12.amr the slice is "12", which is stored as 12. A non-numeric slice
            	// makes Long.valueOf throw NumberFormatException out of this method.
            	String duration = path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf('.'));
            	syncBean.note.duration = Long.valueOf(duration);
                QuickmindLog.i(TAG, "attachment duration=" + duration);
            }
            syncBean.attachments.add(attachment);
            QuickmindLog.v(TAG, "attachments=" + syncBean.attachments.size());
        }
        return syncBean;
    }
    
    /**
     * Matches by substring on the flag's decimal form, so "2" counts as an image. A null showType
     * throws NullPointerException.
     */
    public boolean isImage(String showType){
        if(showType.contains(String.valueOf(IMG))){
            return true;
        }
        return false;
    }
    
    public boolean isText(String showType){
        if(showType.contains(String.valueOf(TEXT))){
            return true;
        }
        return false;
    }
    
    public boolean isAudio(String showType){
        if(showType.contains(String.valueOf(AUDIO))){
            return true;
        }
        return false;
    }
}
