/*
 * A folder name with its songs; the list is created empty with each object.
 */
package comon.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备歌曲列表的一个文件夹 (Gson 序列化)
 */
public class music_info {
    public String music_name;
    public List<file_info> file_info_name = new ArrayList<>();
}
