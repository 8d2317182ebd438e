/*
 * Builds flat zip archives and names the archive file for a document. zipFiles copies each regular
 * file in the list into its own entry, while getZipFile only computes the target path, <UUID>.zip
 * inside the temp storage directory, without creating it.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;

import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;

public class ZipHelper {

    /**
     * Returns true once every file is written, or false on any I/O failure after printing the
     * stack trace; a partly written archive may remain.
     */
    public static boolean zipFiles(List<File> files, File zipFile) {
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            int bytesRead;
            byte[] buffer = new byte[128];

            for(File file : files){
                if(file.isDirectory()) {
                    continue;
                }

                // Entries use only the file name, so two files with the same name make
                // ZipOutputStream throw a ZipException, ending in false.
                ZipEntry ze= new ZipEntry(file.getName());
                try (FileInputStream fis = new FileInputStream(file)) {
                    zos.putNextEntry(ze);
                    while((bytesRead = fis.read(buffer)) != -1)
                    {
                        zos.write(buffer, 0, bytesRead);
                    }
                    zos.closeEntry();
                }
            }
            zos.close();
            fos.close();
            return true;
        }
        catch(FileNotFoundException ex){
            ex.printStackTrace();
        }
        catch(IOException ex){
            ex.printStackTrace();
        }
        return false;
    }

    public static File getZipFile(Context context, DocumentWithCategoryAndPhotos documentWithCategoryAndPhotos)
            throws IOException {
        return new File(FilenameUtils.concat(PhotoHelper.getTempStorageDirectory(context).getAbsolutePath(),
                String.format("%s.zip", documentWithCategoryAndPhotos.getUUID())));
    }
}
