package com.baidu.quickmind.database.contract;

/**
 * Names for the note_attachment table. NOTE_ID is an INTEGER and NOTE_KEY is TEXT.
 */
public class AttachmentContract {

    public static final String TABLE_NAME = "note_attachment";
    private static final String TAG = "AttachmentContract";

    /**
     * _COUNT is not declared in the created table, and no foreign key to notelist is declared.
     */
    public interface AttachmentColumns {

        // Unique ID
        String _ID = "_id";
        // Total Count;
        String _COUNT = "_count";
        // Owning note id
        String NOTE_ID = "note_id";
        // Attachment Path
        String PATH = "path";
        // Inner note attachment key
        String NOTE_KEY = "note_key";
        // Server attachment ID
        String SATT_ID = "sattach_id";
        // Attachment Size
        String SIZE = "size";
        // Attachment Type
        String TYPE = "type";
        // Create Time (client side)
        String LCTIME = "lctime";
        // Lastmodify Time (client side)
        String LMTIME = "lmtime";
    }
}
