/*
 * Builds title, artist, album, duration and size for one audio file through read, which tries its
 * sources in a fixed order: embedded tags via jaudiotagger for .mp3, .flac and .wav files, then
 * the MediaStore row for the same path, then the file name. Tag text is re-decoded as GB2312 when
 * detectEncoding finds a charset it round-trips through. The later sources only run while the
 * title is still empty, and a file that ends with no title, or throws anywhere, yields null.
 */
package com.torlarex.dudu.music2.scan;

import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.Constants;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.flac.FlacFileReader;
import org.jaudiotagger.audio.generic.AudioFileReader;
import org.jaudiotagger.audio.mp3.MP3FileReader;
import org.jaudiotagger.audio.wav.WavFileReader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class ReadSongInfo {
    private String title = "";
    private String artist = "";
    private String album = "";
    /**
     * Duration holds milliseconds and size holds bytes, as read sets them.
     */
    private int duration = 0;
    private long size = 0;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ReadSongInfo{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", duration=" + duration +
                '}';
    }


    /**
     * Splits on a hyphen with optional spaces around it and uses only the first two parts. With
     * the title-first setting, "Song - Singer" gives title "Song" and artist "Singer"; otherwise
     * the two swap. Any artist read from the tags is replaced. "Song-" splits into a single part
     * and stays whole.
     */
    private static void fillFromFileName(ReadSongInfo info, File file) {
        if (CommonUtil.isNull(info.title)) {
            info.title = stripExtension(file);
            if (info.title.contains("-") && info.title.split("\\s*-\\s*").length >= 2) {
                boolean titleFirst = SharedPreUtil.getBoolean(Constants.SDATA_SCAN_FILENAME_TITLE_FRIST, Constants.SDATA_SCAN_FILENAME_TITLE_FRIST_DEFAULT);
                if (titleFirst) {
                    info.artist = info.title.split("\\s*-\\s*")[1].trim();
                    info.title = info.title.split("\\s*-\\s*")[0].trim();
                } else {
                    info.artist = info.title.split("\\s*-\\s*")[0].trim();
                    info.title = info.title.split("\\s*-\\s*")[1].trim();
                }
            }
        }
    }

    /**
     * The MediaStore title is taken as it is, while album, artist, size and duration from
     * MediaStore only fill values that are still empty or not positive.
     */
    private static void fillFromMediaStore(ReadSongInfo info, File file) {
        if (CommonUtil.isNull(info.title)) {
            Song song = MediaStoreHelper.findSongByPath(AppContext.getInstance().getContext(), file.getAbsolutePath());
            if (song != null) {
                info.title = song.title;
                if (CommonUtil.isNull(info.album)) {
                    info.album = song.albumName;
                }
                if (CommonUtil.isNull(info.artist)) {
                    info.artist = song.artistName;
                }
                if (info.size <= 0) {
                    info.size = song.size;
                }
                if (info.duration <= 0) {
                    info.duration = (int) song.duration;
                }
            }
        }
    }

    /**
     * MediaStore is tried before the file name so that a library title wins over a guess from the
     * name, and the title check after both rejects files with no usable title.
     */
    public static ReadSongInfo read(String path) {
        ReadSongInfo info = null;
        try {
            info = new ReadSongInfo();
            File file = new File(path);

            AudioFileReader reader = createReader(path);
            if (reader != null) {
                AudioFile f = reader.read(file);
                Tag tag = f.getTag();
                // A file without tags keeps empty fields and gets its title from the file name.
                if (tag != null) {
                    info.title = tag.getFirst(FieldKey.TITLE);
                    String encoding = detectEncoding(info.title);
                    Logger.debug(ReadSongInfo.class, "titleencoding:" + encoding);
                    if (CommonUtil.isNotNull(encoding)) {
                        info.title = decodeGb2312(info.title, encoding);
                    }
                    info.artist = tag.getFirst(FieldKey.ARTIST);
                    encoding = detectEncoding(info.artist);
                    if (CommonUtil.isNotNull(encoding)) {
                        info.artist = decodeGb2312(info.artist, encoding);
                    }
                    info.album = tag.getFirst(FieldKey.ALBUM);
                    encoding = detectEncoding(info.album);
                    if (CommonUtil.isNotNull(encoding)) {
                        info.album = decodeGb2312(info.album, encoding);
                    }
                }
                // getTrackLength is in seconds, so a 215 s track stores 215,000 ms, the same unit
                // as MediaStore durations.
                info.duration = f.getAudioHeader().getTrackLength() * 1000;
                info.size = file.length();
            }
            fillFromMediaStore(info, file);
            Logger.debug(ReadSongInfo.class, "2info.title:" + info.title);
            fillFromFileName(info, file);
            Logger.debug(ReadSongInfo.class, "3info.title:" + info.title);
            if (CommonUtil.isNull(info.title)) {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return info;
    }

    /**
     * Picks a reader by case-insensitive extension; any other extension returns null, and the file
     * then depends only on MediaStore and its name.
     */
    private static AudioFileReader createReader(String path) {
        if (CommonUtil.isNull(path)) return null;
        if (path.toLowerCase().endsWith(".mp3")) {
            return new MP3FileReader();
        } else if (path.toLowerCase().endsWith(".flac")) {
            return new FlacFileReader();
        } else if (path.toLowerCase().endsWith(".wav")) {
            return new WavFileReader();
        } else return null;
    }

    /**
     * Returns the first of GB2312, ISO-8859-1 and GBK in which encoding and then decoding the text
     * gives it back unchanged, or an empty string when none does. Plain ASCII such as "abc"
     * round-trips in GB2312 first, and re-decoding its bytes as GB2312 leaves it "abc".
     */
    private static String detectEncoding(String text) {
        String encode = "GB2312";
        try {
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return "GB2312";
            }
        } catch (Exception e) {
        }
        encode = "ISO-8859-1";
        try {
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return "ISO-8859-1";
            }
        } catch (Exception e) {
        }

        encode = "GBK";
        try {
            if (text.equals(new String(text.getBytes(encode), encode))) {
                return "GBK";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The text's bytes in the given charset read as GB2312, or the text as it is when those bytes
     * are no valid GB2312 (such as Latin text with umlauts).
     */
    private static String decodeGb2312(String text, String encoding) throws UnsupportedEncodingException {
        // With ISO-8859-1 each character maps to exactly one byte, so GB2312 bytes that were read
        // as Latin-1 characters are put back together into the Chinese text.
        String decoded = new String(text.getBytes(encoding), "gb2312");
        return decoded.indexOf('\uFFFD') < 0 ? decoded : text;
    }

    private static String stripExtension(File file) {
        String displayName = file.getName();
        if (displayName != null && displayName.length() > 0) {
            // Cuts at the last dot, so "a.b.mp3" gives "a.b"; a name with no dot stays whole, and
            // ".mp3" becomes an empty string, which leaves the title empty.
            int periodIndex = displayName.lastIndexOf('.');
            if (periodIndex > -1 && periodIndex < displayName.length())
                displayName = displayName.substring(0, periodIndex);
        }
        return displayName;
    }


}
