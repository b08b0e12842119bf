package com.nortavan.pzsharedlibrary.common.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

/**
 * Reads what a music item is: its artist, album and title.
 */
public class pzMusicRetriever {

    /**
     * One music item: a stream or file with its artist, album and title (null when unknown).
     */
    public static class ID3Item {
        private long id;
        private String artist;
        private String album;
        private String title;
        private String url;
        private boolean isRadio = false;

        public ID3Item(long id, String artist, String album, String title, String url) {
            this.id = id;
            this.artist = artist;
            this.album = album;
            this.title = title;
            this.url = url;
        }

        /**
         * Reads the tags of the file part the descriptor points at. Unreadable tags leave the
         * fields null; the descriptor stays open.
         */
        public ID3Item(AssetFileDescriptor descriptor) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            url = "";
        }

        public void setIsRadio(boolean isRadio) {
            this.isRadio = isRadio;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAlbum() {
            return album;
        }
    }
}
