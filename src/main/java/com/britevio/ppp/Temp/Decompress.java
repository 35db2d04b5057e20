/*
 * Extracts a zip archive into a target directory set in the constructor, using one of three
 * routines. unzip copies entries one byte at a time, run skips any entry whose target already
 * exists, and unzip_new places each file in a subfolder chosen from its top folder name and
 * reports success as a boolean. All three check, before writing, that an entry's canonical path
 * stays under the target directory. Any exception, including a failed check, stops the remaining
 * entries and is logged or recorded rather than thrown. Output paths are built by appending entry
 * names to the location string, so the location needs a trailing separator.
 */
package com.britevio.ppp.Temp;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    private static final int BUFFER_SIZE = 4096;
    private String _zipFile;

    private String _location;

    public Decompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;
        Log.w("data", _zipFile + "           " + _location);
        // Creates the target directory and any missing parents as soon as the object is built, so
        // unzip can write top-level files straight away.
        _dirChecker("");
    }

    public void unzip() {
        try {
            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());
                _checkInsideLocation(_location + ze.getName());

                if(ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                    // read returns -1 at the end of the current entry, not the end of the archive,
                    // so this loop stops at each entry boundary.
                    for (int c = zin.read(); c != -1; c = zin.read()) {
                        fout.write(c);
                    }

                    zin.closeEntry();
                    fout.close();
                }

            }
            zin.close();
        } catch(Exception e) {
            Log.e("Decompress", "unzip", e);
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Example:
     * with location /data/x/, the entry ../y.txt resolves to /data/y.txt, which does not start
     * with /data/x/, so an IOException stops the extraction. The separator is added to the base so
     * that /data/xy does not count as inside /data/x.
     */
    private void _checkInsideLocation(String path) throws IOException {
        String base = new File(_location).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + path);
        }
    }

    private void _dirChecker(String dir) {
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    public void run() {

        new File(_location).mkdirs();

        try {
            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String path = ze.getName();
                _checkInsideLocation(_location + path);
                File unzipFile = new File(_location + path);
                // An existing file or directory at the target makes the entry be skipped, so
                // repeated runs leave earlier output as it is; getNextEntry moves past the unread
                // data.
                if (unzipFile.exists()) {
                    continue;

                }
                if (ze.isDirectory()) {
                    unzipFile.mkdirs();
                } else {
                    byte[] buffer = new byte[1024];

                    FileOutputStream fout = new FileOutputStream(unzipFile);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout, 1024);

                    int len;

                    // Writes only len bytes, so a short final read does not add leftover buffer
                    // contents.
                    while ((len = zin.read(buffer, 0, 1024)) != -1) {
                        bufferOut.write(buffer, 0, len);
                    }

                    bufferOut.flush();
                    bufferOut.close();
                }
            }
            zin.close();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        }

    }



    /**
     * Returns false only if an exception occurred; the first exception is recorded to Crashlytics
     * and stops the loop.
     */
    public boolean unzip_new() {
        boolean res = true;
        try {
            File directory = new File(_location);
            if (!directory.exists()) {
                directory.mkdir();
            }
            ZipInputStream inputStream = new ZipInputStream(new FileInputStream(_zipFile));
            ZipEntry entry = inputStream.getNextEntry();
            while (entry!=null) {
                String filePath= _location + entry.getName();
                // The raw entry path is checked here, and the routed path is checked again below
                // because checkDirectoryAndCreate can put the file in a different folder.
                _checkInsideLocation(filePath);
                if (!entry.isDirectory()) {
                    String basePath=checkDirectoryAndCreate(_location,entry.getName());
                    _checkInsideLocation(basePath);
                    extractFile(inputStream, basePath);
                } else {
                    //if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                inputStream.closeEntry();
                entry = inputStream.getNextEntry();
            }
            inputStream.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Extracts a zip entry (file entry)
     */
    private void extractFile(ZipInputStream inputStream,String file) throws IOException, InterruptedException{
        // Opening the stream creates the file before chmod runs, so the permission change has a
        // file to act on; waitFor blocks until that process exits.
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                new FileOutputStream(file));
        final String[] command = {"chmod", "700", file};
        Runtime.getRuntime().exec(command).waitFor();

        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        while ((read = inputStream.read(bytesIn)) != -1) {
            bufferedOutputStream.write(bytesIn, 0, read);
        }
        bufferedOutputStream.close();
    }

    /**
     * Splits an entry name at its last separator into a folder prefix and a file name, then picks
     * the output folder from the prefix. Example: directory /d/ and entry diag_image/a.png give
     * the prefix diag_image and the path /d/Diagnostic/a.png. Only the last separator counts, so
     * a/b/c.png gives the prefix a/b. Missing parent folders of the result are created before it
     * is returned.
     */
    private String checkDirectoryAndCreate(String directory,String file){


        String folder_names;
        int index=file.lastIndexOf(File.separator);
        if(index==-1){
            index=0;
        }
        // With no separator the index becomes 0, so the prefix is empty and the whole name becomes
        // the file name.
        String firstTokenZip=file.substring(0, index);
        String file_type=file.substring(file.lastIndexOf(File.separator) + 1);
        Log.d("zip_file_type",firstTokenZip);
        String outputFilePath="";
        // Spaces become underscores only for this folder: marketing_materials/My File.pdf becomes
        // My_File.pdf.
        if (firstTokenZip.equalsIgnoreCase("marketing_materials")){
            file_type = file_type.replace(" ","_");
        }
        outputFilePath = directory + file_type;

        // folders not listed below keep the full file path as their base
          folder_names = outputFilePath;

         // These prefixes, and a file named dealer, are compared ignoring case and put the file
         // directly in directory; the branches below compare case-sensitively.
         if(firstTokenZip.equalsIgnoreCase("welcome_video") || firstTokenZip.equalsIgnoreCase("profile_pic") || firstTokenZip.equalsIgnoreCase("repair_category") || firstTokenZip.equalsIgnoreCase("repair") || firstTokenZip.equalsIgnoreCase("marketing_materials") || firstTokenZip.equalsIgnoreCase("files") || firstTokenZip.equalsIgnoreCase("profile_pic")||file_type.equalsIgnoreCase("dealer")||firstTokenZip.equalsIgnoreCase("dealer")){

             folder_names = directory;

         }else if(firstTokenZip.equals("diagnostic")){

             folder_names=directory+"signature/";

         }else if (firstTokenZip.equals("diag_image")){
             folder_names=directory+"Diagnostic/";
         }else if (firstTokenZip.equals("payment") || firstTokenZip.equals("payment") || firstTokenZip.equals("cart")){
             folder_names=directory+"Invoice/";
         } else if (firstTokenZip.equals("equipment_image")) {
             folder_names = directory + "EquipmentImages/";
         } else if (firstTokenZip.equals("customer_image")) {
             folder_names = directory + "CustomerImages/";
         } else if (firstTokenZip.equals("proposal_checklist")) {
             folder_names = directory + "ESM/Equipment/";
         } else if (firstTokenZip.equals("accreditation")) {
             folder_names = directory + "ESM/Proposal/";
         }else if (firstTokenZip.equals("complete_system") || firstTokenZip.equals("series")||firstTokenZip.equals("brand_image")) {
             folder_names = directory + "ESM/Equipment/";
         }else if (firstTokenZip.equals("price_book") ) {
             folder_names = directory + "ESM/BrandPriceBook/";
         }else if (firstTokenZip.equals("series_brochure") || firstTokenZip.equals("complete_system_brochure")) {
             folder_names = directory + "ESM/SeriesBrochure/";
         }else if (firstTokenZip.equals("material") ) {
             folder_names = directory + "ESM/MaterialBrochure/";
         }else if (firstTokenZip.equals("proposal_signature") ) {
             folder_names = directory + "ESM/Proposal/";
         }else if (firstTokenZip.equals("service_agreement") ) {
             folder_names = directory;
         }
        outputFilePath = (folder_names + file_type);
        if (!new File(outputFilePath).getParentFile().exists())
            new File(outputFilePath).getParentFile().mkdirs();
        return outputFilePath;
    }
}
