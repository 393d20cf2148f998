package com.drabefen.fastmeetingcloud.EventDto;

/**
 * Event 103: a local picture to share as a board, with its size in pixels.
 */
public class LocalFileDto extends BaseDto {
    private String path;
    private int width;
    private int height;

    public LocalFileDto(int type, String path, int width, int height) {
        super(type);
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
