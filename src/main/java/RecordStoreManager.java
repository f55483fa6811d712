import javax.microedition.rms.RecordStore;

/**
 * open must be called before the other operations. Until then recordStore is null, and the
 * resulting exception is caught and shown in the error alert.
 */
public final class RecordStoreManager {
    /**
     * The database object
     */
    private RecordStore recordStore;

    /** The singleton RecordStoreManager instance */
    private static RecordStoreManager instance;

    public static RecordStoreManager getInstance() {
        if (instance == null) {
            instance = new RecordStoreManager();
        }
        return instance;
    }

    private RecordStoreManager() {
    }

    /**
     * Writes data to the database
     *
     * @param data The byte[] that is written in the database
     */
    public final void saveRecord(byte[] data) {
        try {
            // Appends a new record each call; startApp uses it only when the store is empty, which
            // makes this record id 1.
            recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("" + e);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }

    /**
     * Reads the first record; the index argument is ignored.
     *
     * @param index ignored
     * @return a 100 byte buffer holding the record
     */
    public final byte[] readRecord(int index) {
        // On failure the buffer is returned zero-filled. A record longer than 100 bytes makes
        // getRecord throw, and that is also reported in the alert.
        byte[] data = new byte[100];
        try {
            // RMS record ids start at 1, and only the first record is ever read or overwritten.
            index = 1;
            this.recordStore.getRecord(index, data, 0);
        } catch (Exception e) {
            // The numeric prefixes tell the failing operations apart in the alert text.
            DbErrorAlert.getInstance().setString("1 " + e);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
        return data;
    }

    /**
     * @return the number of records in the database
     */
    public final int getRecordCount() {
        int count = 0;
        try {
            count = this.recordStore.getNumRecords();
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("2 " + e);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
        return count;
    }

    /**
     * Overwrites the first record; the index argument is ignored.
     *
     * @param data  the new record content
     * @param index ignored
     */
    public final void updateRecord(byte[] data, int index) {
        try {
            index = 1;
            this.recordStore.setRecord(index, data, 0, data.length);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("3 " + e);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }

    /**
     * Opens the database
     */
    public final void open() {
        try {
            // true creates the store if it does not exist yet.
            this.recordStore = RecordStore.openRecordStore("DBC_poker", true);
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("6 " + e);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }

    /**
     * Closes the database
     */
    public final void close() {
        // Returns early when open was never called or failed.
        if (this.recordStore == null) {
            return;
        }
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            DbErrorAlert.getInstance().setString("7 " + e);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }
}
