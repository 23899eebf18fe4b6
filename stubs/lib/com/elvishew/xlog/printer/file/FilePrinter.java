/*
 * Stand-in for the xlog logging library (com.elvishew:xlog), which no registry here serves.
 * Own small replacement with only the members this app calls: printing to android.util.Log and
 * appending to the files that LogConfig asks for.
 */
package com.elvishew.xlog.printer.file;

import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Appends each log as one flattened line to a file in the folder, named by the generator. */
public class FilePrinter implements Printer {

    private final String folder;
    private final FileNameGenerator fileNameGenerator;
    private final ClassicFlattener flattener;
    private final FileSizeBackupStrategy backupStrategy;

    FilePrinter(Builder builder) {
        folder = builder.folder;
        fileNameGenerator = builder.fileNameGenerator;
        flattener = builder.flattener;
        backupStrategy = builder.backupStrategy;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        // This stub writes each line on the calling thread and opens and closes the file every
        // time, while the library's FilePrinter hands logs to a background worker thread.
        long now = System.currentTimeMillis();
        File file = new File(folder, fileNameGenerator.generateFileName(logLevel, now));
        if (file.exists() && backupStrategy.shouldBackup(file)) {
            File backup = new File(file.getPath() + ".bak");
            backup.delete();
            file.renameTo(backup);
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.append(flattener.flatten(now, logLevel, tag, msg)).append('\n');
        } catch (IOException e) {
            android.util.Log.e(tag, "log file write failed: " + file, e);
        }
    }

    @Override
    public String toString() {
        return "FilePrinter{" + folder + "}";
    }

    public static class Builder {
        private final String folder;
        private FileNameGenerator fileNameGenerator = new ChangelessFileNameGenerator("log");
        private ClassicFlattener flattener = new ClassicFlattener();
        private FileSizeBackupStrategy backupStrategy = new FileSizeBackupStrategy(Long.MAX_VALUE);

        public Builder(String folder) {
            this.folder = folder;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder logFlattener(ClassicFlattener flattener) {
            this.flattener = flattener;
            return this;
        }

        public Builder backupStrategy(FileSizeBackupStrategy strategy) {
            backupStrategy = strategy;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
