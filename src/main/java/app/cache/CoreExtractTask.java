package app.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import config.BuildFlags;
import config.StringRes;

import util.AssetCopier;
import util.FileUtils;

import java.io.File;

import player.bridge.Prefs;

/**
 * An {@link AsyncTask} that extracts the JW core files.
 *
 * The passed in {@link #baseDir} is where the extraction should occur. The
 * {@link #version} is passed in so we can check against the current core version
 * and indicate if an update is needed.
 */
public final class CoreExtractTask extends AsyncTask {

    private final String baseDir;
    private final Context context;
    byte flags = 0;
    private final ResultListener listener;
    private final String version;

    public CoreExtractTask(Context context, String baseDir, String version, ResultListener listener) {
        this.context = context;
        this.baseDir = baseDir;
        this.version = version;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        final int ERROR_NO_TEMP_DIR = 3;
        final int ERROR_REPLACE_FILES = 4;
        final int ERROR_NO_FILES = 5;

        // Scrub leftover temporary directories
        File tmpDir = new File(baseDir);
        if (tmpDir.exists()) {
            for (File file : tmpDir.listFiles()) {
                // Temp directories left by an interrupted earlier run carry the same jw_tmp_
                // prefix used below.
                if (file.isDirectory() && file.getName().startsWith("jw_tmp_")) {
                    FileUtils.deleteRecursive(file);
                }
            }
        }

        // Check whether we need a core update
        String destination = baseDir + "/" + "jw_core";

        String lastVer = Prefs.getString(context, "version");
        File current = new File(destination);
        // Extraction is skipped only in non-debug builds when the core directory exists and the
        // stored version matches; debug builds always re-extract.
        boolean coreUnchanged = !BuildFlags.debug && current.exists() && TextUtils.equals(version, lastVer);

        if (!coreUnchanged) {
            // Asset paths to copy
            String[] assetPackages = new String[]{
                    "com/longtailvideo/android",
                    "com/longtailvideo/player"
            };
            // Bit 1 tells the listener the core was replaced, not reused; it stays 0 when
            // extraction is skipped.
            flags |= 1; // core update
            // The timestamp suffix keeps this temp directory apart from any earlier one.
            String pathTmp = baseDir + "/" + "jw_tmp_" + System.currentTimeMillis();
            File copyLocation = new File(pathTmp);
            // Create tmp directory
            boolean success = copyLocation.mkdirs();
            if (!success) {
                return new CoreExtractResult(ERROR_NO_TEMP_DIR, context.getString(StringRes.coreExtractError));
            }
            // Copy assets
            for (String path : assetPackages) {
                success = AssetCopier.copyAssets(context, path, pathTmp);
                if (!success) {
                    // Clean up after ourselves
                    FileUtils.deleteRecursive(copyLocation);
                    return new CoreExtractResult(ERROR_NO_FILES, context.getString(StringRes.coreExtractError));
                }
            }
            // Move the old core aside as a backup
            File oldCore = new File(destination);
            File backupDir = null;
            boolean updated;
            // The old core is renamed to ".tmp" instead of deleted, so it can be restored if the
            // swap below fails.
            if (oldCore.exists()) {
                backupDir = new File(destination + ".tmp");
                updated = oldCore.renameTo(backupDir);
            } else {
                updated = true;
            }
            if (updated) {
                // Move new copy in place of old
                File loc = new File(pathTmp);
                // If this rename fails, the backup is renamed back so the previous core stays
                // usable.
                if (!loc.renameTo(oldCore)) {
                    // Can't replace old dir with new, put back old dir
                    if (backupDir != null) {
                        backupDir.renameTo(oldCore);
                    }
                    updated = false;
                } else {
                    // Clean up old version dir
                    if (backupDir != null) {
                        FileUtils.deleteRecursive(backupDir);
                    }
                    updated = true;
                }
            }
            if (!updated) {
                // Remove the temporary copy
                FileUtils.deleteRecursive(copyLocation);
                return new CoreExtractResult(ERROR_REPLACE_FILES, context.getString(StringRes.coreExtractError));
            }
            // The version is stored only after the new core is in place, so a failed run leaves
            // the old version and retries on the next start.
            Prefs.putString(context, "version", version);
        }
        return new CoreExtractResult(-1, "");
    }

    @Override
    protected final void onPostExecute(Object result) {
        CoreExtractResult extractResult = (CoreExtractResult) result;
        // A cancelled task reports to neither callback.
        if (!isCancelled()) {
            if (extractResult.code == -1) {
                listener.onSuccess(flags);
            } else {
                listener.onError(extractResult);
            }
        }
    }

    /**
     * Receiver of the task result.
     */
    public interface ResultListener {

        /**
         * Called when the asset copy succeeded.
         *
         * @param flags asset copy result flags
         */
        void onSuccess(byte flags);

        /**
         * Called when an error occurred with the asset copy.
         *
         * @param result the error result
         */
        void onError(CoreExtractResult result);
    }
}
