/*
 * Pairs expression names with image resource ids and, on construction, adds each pair to a static
 * registry shared by every group; findImage looks names up there.
 */
package com.app.utils.util.view.expression.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组表情: 表情文字 (如 "[微笑]") 与图片资源一一对应.
 * 建立的每组表情都登记下来, 显示文字时按表情文字找到图片.
 */
public class ExpressionGroup {

    private static final Map<String, Integer> REGISTERED = new HashMap<>();

    private final String[] names;
    private final int[] images;

    public ExpressionGroup(List<String> names, List<Integer> images) {
        // Unequal lists are cut to the shorter, e.g. 3 names and 2 images keep 2 pairs; a name
        // registered again takes the newer image.
        int count = Math.min(names.size(), images.size());
        this.names = new String[count];
        this.images = new int[count];
        synchronized (REGISTERED) {
            for (int i = 0; i < count; i++) {
                this.names[i] = names.get(i);
                this.images[i] = images.get(i);
                REGISTERED.put(this.names[i], this.images[i]);
            }
        }
    }

    public int size() {
        return names.length;
    }

    public String getName(int index) {
        return names[index];
    }

    public int getImage(int index) {
        return images[index];
    }

    /** 表情文字对应的图片资源, 未登记时为 0 */
    public static int findImage(String name) {
        // Locking on the map guards reads against concurrent construction.
        synchronized (REGISTERED) {
            Integer image = REGISTERED.get(name);
            return image == null ? 0 : image;
        }
    }
}
