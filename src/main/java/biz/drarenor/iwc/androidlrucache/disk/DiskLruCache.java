/*
 * Keeps a size-bounded, least-recently-used set of multi-value entries as files in one directory,
 * and records every change in an append-only journal so the set survives reopening. open replays
 * the journal into the access-ordered entries map, discards unfinished edits and totals the size.
 * After that, get, edit and remove change the map, the files and the journal together under the
 * cache's lock. An Editor writes to .tmp files, and completeEdit renames them into place, updates
 * size and may trim the cache and compact the journal.
 */
package biz.drarenor.iwc.androidlrucache.disk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A cache of files in one directory, bounded by the bytes it holds. Each entry has a key and
 * valueCount values, each kept in its own file ("key.index"). When the total size passes maxSize,
 * the least recently used entries are removed.
 * <p>
 * Every change is written to a journal file before it takes effect, so a cache opened again on
 * the same directory finds the entries it held. Journal lines:
 * <pre>
 *   DIRTY key             an edit of the entry started
 *   CLEAN key len0 len1   the edit was committed; the values have these lengths
 *   REMOVE key            the entry was removed (or its first edit was dropped)
 *   READ key              the entry was read (for the use order)
 * </pre>
 * after a header of five lines: MAGIC, the journal version, the app version, the value count and a
 * blank line. An entry left DIRTY (the app stopped during an edit) is thrown away on open.
 * A journal with a different header, or one that cannot be read, empties the directory.
 * <p>
 * An entry is written through edit (one Editor at a time per key) and read through get, which
 * hands back a Snapshot of the values as they were.
 */
public final class DiskLruCache implements Closeable {

    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String MAGIC = "biz.drarenor.iwc.androidlrucache.DiskLruCache";
    static final String VERSION = "1";

    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    /**
     * Keys become file names and single tokens of a space-separated journal line, so they are
     * limited to 1 to 120 lowercase letters, digits, underscores and hyphens: no space can split a
     * line and no dot can clash with the .index and .tmp suffixes.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The journal is rewritten once it holds this many lines that no longer matter (and more of
     * them than entries).
     */
    private static final int REBUILD_THRESHOLD = 2000;

    private final File directory;
    private final File journalFile;
    private final File journalFileTemp;
    private final int appVersion;
    private final int valueCount;
    private long maxSize;

    /**
     * Sum of the lengths of all entries' values, counted from CLEAN lines on open and kept current
     * by completeEdit and remove; trimToSize compares it with maxSize.
     */
    private long size = 0;
    /**
     * Appends to the journal file; null once the cache is closed, which is exactly what
     * checkNotClosed and isClosed test.
     */
    private Writer journalWriter;
    /**
     * In access order: the first entry is the least recently used.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Journal lines that no longer describe current state, such as READ lines and the DIRTY line
     * made obsolete by each completed edit; rebuildJournal resets it to zero.
     */
    private int redundantOpCount;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTemp = new File(directory, JOURNAL_FILE_TEMP);
    }

    /**
     * Opens the cache in the directory, reading the journal found there, or creates it.
     *
     * @param directory  a directory of its own for this cache
     * @param appVersion a different version than the stored one empties the cache
     * @param valueCount the number of values per entry
     * @param maxSize    the most bytes the cache holds
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Both limits are checked before anything on disk is touched.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }

        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // The writer is opened in append mode only after reading, so new lines follow the old
        // ones, and trimToSize then enforces a maxSize smaller than what the directory already
        // holds.
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), UTF_8));
                cache.trimToSize();
                return cache;
            } catch (IOException journalIsBroken) {
                // A bad header or line lands here: delete closes this half-built cache and empties
                // the directory, and a fresh instance with no entries is made below.
                cache.delete();
            }
        }

        // mkdirs returns false when the directory already exists, so the isDirectory check tells
        // that case apart from a real failure.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("cannot create " + directory);
        }
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    // ---- journal

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), UTF_8));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            // All five header lines must match exactly; a journal written with another appVersion
            // or valueCount is rejected, which through open empties the cache.
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !String.valueOf(appVersion).equals(appVersionString)
                    || !String.valueOf(valueCount).equals(valueCountString)
                    || !"".equals(blank)) {
                throw new IOException("unexpected journal header");
            }

            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            // Every line beyond one per surviving entry counts as redundant: DIRTY a, CLEAN a 5,
            // READ a gives 3 lines and 1 entry, so 2.
            redundantOpCount = lineCount - entries.size();
        } finally {
            reader.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        // For valueCount 2 a clean line splits into four tokens, such as CLEAN k 10 20; every
        // other op needs exactly two.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String op = parts[0];
        String key = parts[1];

        // A REMOVE drops whatever earlier lines built for the key, so a later line for it starts a
        // new entry.
        if (REMOVE.equals(op) && parts.length == 2) {
            entries.remove(key);
            return;
        }

        // Any other op creates the entry if missing; in the access-ordered map this get also moves
        // an existing entry to the end.
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        }

        // CLEAN ends any edit the key had and records the committed lengths in value order.
        if (CLEAN.equals(op) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                try {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } catch (NumberFormatException e) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } else if (DIRTY.equals(op) && parts.length == 2) {
            // A DIRTY not followed by a CLEAN or REMOVE leaves currentEditor set, which
            // processJournal treats as an edit cut off by a stop.
            entry.currentEditor = new Editor(entry);
        } else if (READ.equals(op) && parts.length == 2) {
            // the get above moved the entry to the end of the use order
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Counts the size of the readable entries and throws away those left in an edit.
     */
    private void processJournal() throws IOException {
        // A journal.tmp left by an interrupted rebuildJournal is never read and is removed first.
        deleteIfExists(journalFileTemp);
        for (Iterator<Entry> i = entries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                // An interrupted edit discards the whole entry, including the clean files of
                // values committed before it.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal of the current entries only, replacing the old one.
     */
    private synchronized void rebuildJournal() throws IOException {
        // The old writer is closed before the file it writes to is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }

        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTemp), UTF_8));
        try {
            writer.write(MAGIC + "\n");
            writer.write(VERSION + "\n");
            writer.write(appVersion + "\n");
            writer.write(valueCount + "\n");
            writer.write("\n");
            // Entries are written in map order, least recently used first, so replaying this
            // journal restores the same use order.
            for (Entry entry : entries.values()) {
                // An entry still being edited keeps a DIRTY line, so its later CLEAN or REMOVE
                // line completes it on replay.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    // getLengths starts with a space, so this gives for example CLEAN k 10 20.
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }

        // The full journal exists as journal.tmp before the old one goes; if the process stops
        // after this delete and before the rename, only journal.tmp remains and the next open
        // starts empty.
        if (journalFile.exists() && !journalFile.delete()) {
            throw new IOException("cannot replace " + journalFile);
        }
        if (!journalFileTemp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTemp);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), UTF_8));
        redundantOpCount = 0;
    }

    private boolean journalRebuildRequired() {
        // Both limits must be reached: 2000 redundant lines and 1500 entries trigger a rebuild,
        // 2500 redundant lines and 3000 entries do not.
        return redundantOpCount >= REBUILD_THRESHOLD && redundantOpCount >= entries.size();
    }

    private void writeJournal(String op, Entry entry) throws IOException {
        // Only CLEAN lines carry the lengths; DIRTY, READ and REMOVE lines hold just the op and
        // the key.
        journalWriter.write(op + ' ' + entry.key + (CLEAN.equals(op) ? entry.getLengths() : "") + '\n');
    }

    // ---- reading and writing entries

    /**
     * The values of the entry as they are now, or null when there is no readable entry.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }

        // Every value file is opened before anything is returned, so a Snapshot has either all of
        // its streams or none.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // a file was removed from outside the cache
            for (InputStream in : ins) {
                // closeQuietly skips the null slots of files not yet opened.
                closeQuietly(in);
            }
            return null;
        }

        // Each read adds a READ line, which only preserves the use order across reopening and so
        // counts as redundant from the start.
        redundantOpCount++;
        writeJournal(READ, entry);
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        // The lengths are cloned so a later commit to the entry does not change what this Snapshot
        // reports.
        return new Snapshot(key, ins, entry.lengths.clone());
    }

    /**
     * An editor of the entry, or null when another edit of it is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = entries.get(key);
        // A key never seen gets an unreadable entry, invisible to get until its first commit.
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }

        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        // The DIRTY line is flushed before the editor is handed out, so a stop during the edit is
        // found by processJournal on the next open.
        writeJournal(DIRTY, entry);
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // Rejects completing an edit twice, or completing one that close already aborted.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("edit already completed");
        }

        if (success && !entry.readable) {
            // the first edit of an entry must write every value
            for (int i = 0; i < valueCount; i++) {
                // A value counts only if newOutputStream was called for it and its .tmp file still
                // exists; on failure the edit first aborts itself, which removes the entry, and
                // then throws.
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    completeEdit(editor, false);
                    throw new IllegalStateException("value " + i + " of a new entry was not written");
                }
            }
        }

        // For an entry already readable, a value that was not written has no .tmp file and keeps
        // its old file and length.
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    // The old clean file goes first, since File.renameTo may fail when the target
                    // exists.
                    deleteIfExists(clean);
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot rename " + dirty);
                    }
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    // Size moves by the difference: replacing a 100-byte value with a 40-byte one
                    // lowers size by 60.
                    size = size - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirty);
            }
        }

        // The DIRTY line written by edit is now obsolete.
        redundantOpCount++;
        entry.currentEditor = null;
        // An aborted edit of a committed entry still writes CLEAN with its unchanged lengths; only
        // an aborted first edit removes the entry and writes REMOVE.
        if (entry.readable || success) {
            entry.readable = true;
            writeJournal(CLEAN, entry);
        } else {
            entries.remove(entry.key);
            writeJournal(REMOVE, entry);
        }
        journalWriter.flush();

        // Trimming removes entries and appends REMOVE lines, so the rebuild check is repeated
        // after it.
        if (size > maxSize || journalRebuildRequired()) {
            trimToSize();
            if (journalRebuildRequired()) {
                rebuildJournal();
            }
        }
    }

    /**
     * Removes the entry and its files. False when there is no such entry or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = entries.get(key);
        // An entry being edited cannot be removed, because its editor still owns the .tmp files.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            // Each value's length leaves the total even when its file was already missing, and the
            // lengths are zeroed.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }

        redundantOpCount++;
        journalWriter.write(REMOVE + ' ' + key + '\n');
        entries.remove(key);

        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return true;
    }

    /**
     * Removes the least recently used entries until the cache holds at most maxSize bytes.
     */
    private void trimToSize() throws IOException {
        // Each pass takes the first readable entry not being edited, in least recently used order;
        // if none is left the loop stops even above maxSize rather than spinning.
        while (size > maxSize) {
            String eldest = null;
            for (Map.Entry<String, Entry> e : entries.entrySet()) {
                if (e.getValue().currentEditor == null && e.getValue().readable) {
                    eldest = e.getKey();
                    break;
                }
            }
            if (eldest == null) {
                return;
            }
            // Java locks are reentrant, so calling the synchronized remove from a synchronized
            // caller does not block, and it adjusts size and writes the REMOVE line.
            remove(eldest);
        }
    }

    // ---- the cache as a whole

    public File getDirectory() {
        return directory;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Bytes held by the readable entries.
     */
    public synchronized long size() {
        return size;
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Writes pending journal lines and trims the cache to its size.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        // Trimming first means its REMOVE lines are flushed together with any lines already
        // pending.
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Drops edits in progress and closes the journal; the stored entries stay on disk.
     */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // The loop runs over a copy because aborting a first edit removes that entry from the map.
        for (Entry entry : new ArrayList<>(entries.values())) {
            if (entry.currentEditor != null) {
                // Editors are aborted while the journal writer is still open, since completeEdit
                // writes their CLEAN or REMOVE lines.
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Closes the cache and deletes its directory with everything in it.
     */
    public void delete() throws IOException {
        // Closing first ends every edit, so no editor is left writing into the files being
        // deleted.
        close();
        deleteContents(directory);
    }

    private void validateKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match " + KEY_PATTERN.pattern() + ": \"" + key + "\"");
        }
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    private static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir is not a directory or cannot be read, which ends that
        // branch quietly.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has contents.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            deleteIfExists(file);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- parts

    /**
     * The values of an entry as read by get. The streams must be closed after use.
     */
    public final class Snapshot implements Closeable {
        private final String key;
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(String key, InputStream[] ins, long[] lengths) {
            this.key = key;
            this.ins = ins;
            this.lengths = lengths;
        }

        public String getKey() {
            return key;
        }

        public InputStream getInputStream(int index) {
            // The index must be below valueCount; a larger one throws
            // ArrayIndexOutOfBoundsException.
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            // Every stream is closed with errors ignored, so one failed close does not leave the
            // others open.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes the values of one entry. Nothing is seen by readers until commit; abort drops the
     * values written.
     */
    public final class Editor {
        private final Entry entry;
        /**
         * written[i] becomes true once a stream for value i has been requested; completeEdit uses
         * it to require all values on a first edit.
         */
        private final boolean[] written;
        /**
         * Set by any failed write, flush or close on this editor's streams; commit then drops the
         * edit.
         */
        private boolean hasErrors;
        /**
         * Makes commit and abort act only once; later calls return at once.
         */
        private boolean done;

        private Editor(Entry entry) {
            this.entry = entry;
            this.written = new boolean[valueCount];
        }

        /**
         * A stream that writes the value at this index. A write error makes commit drop the
         * edit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // A stream cannot be requested after the edit completed, since its .tmp file would
                // then belong to no edit.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException("edit already completed");
                }
                written[index] = true;
                File dirtyFile = entry.getDirtyFile(index);
                FileOutputStream out;
                try {
                    out = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException e) {
                    // If the directory vanished from outside, it is recreated once and the open is
                    // retried.
                    if (!directory.mkdirs() && !directory.isDirectory()) {
                        throw e;
                    }
                    out = new FileOutputStream(dirtyFile);
                }
                // Write errors are recorded instead of thrown, so the caller can finish writing
                // and commit decides the outcome.
                return new FaultHidingOutputStream(out);
            }
        }

        /**
         * Makes the written values visible to readers.
         */
        public void commit() throws IOException {
            if (done) {
                return;
            }
            done = true;
            if (hasErrors) {
                completeEdit(this, false);
                // With write errors the edit is dropped and the entry is removed too, so its older
                // committed values go as well; for a first edit the entry is already gone and
                // remove just returns false.
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (done) {
                return;
            }
            done = true;
            completeEdit(this, false);
        }

        /**
         * Turns each IOException from the wrapped stream into the editor's hasErrors flag.
         */
        private class FaultHidingOutputStream extends FilterOutputStream {
            private FaultHidingOutputStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(int oneByte) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                // Passing the whole buffer on avoids FilterOutputStream's default of writing one
                // byte at a time.
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void flush() {
                try {
                    out.flush();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }
        }
    }

    private final class Entry {
        private final String key;
        /**
         * Byte length of each committed value, zero until the first commit.
         */
        private final long[] lengths;
        /**
         * True once the entry has been committed.
         */
        private boolean readable;
        /**
         * Non-null while an edit is in progress; the entry then cannot be edited again, removed or
         * trimmed.
         */
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        String getLengths() {
            // Each length is preceded by a space, so lengths 10 and 20 give " 10 20".
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            // Committed value i of key k lives in the file k.i, for example k.0.
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            // An edit writes to k.i.tmp until completeEdit renames it over k.i.
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
