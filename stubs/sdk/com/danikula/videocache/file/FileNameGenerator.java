// Stand-in for AndroidVideoCache (com.danikula.videocache.file.FileNameGenerator): the interface the app implements.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
