/*
 * A song entry: its file name and its numeric ID.
 */
package comon.bean;

/**
 * 文件夹里的一首歌
 */
public class file_info {
    public String file_name;
    public int current_music_Id;
}
