/*
 * Writes a JSON string to a file inside the temporary photo storage directory and returns that
 * file, whose name comes from a string resource. SubmitAsyncTask adds the returned file's path to
 * its list of submission files.
 */
package de.i42.drwalter.documents.utils;

import android.content.Context;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class SubmitDocumentsHelper {

    public static File createJsonFile(Context context, String json) throws IOException {
        String fullFileName = FilenameUtils.concat(PhotoHelper.getTempStorageDirectory(context).getAbsolutePath(), context.getString(R.string.documents_submit_json_file_name));
        File jsonFile = new File(fullFileName);
        // The file name is fixed, so each call overwrites the previous file. This single-argument
        // writeStringToFile overload uses the platform default charset.
        FileUtils.writeStringToFile(jsonFile, json);

        return jsonFile;
    }
}
