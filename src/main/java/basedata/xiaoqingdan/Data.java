/*
 * Holds one record: a fixed UUID identity plus a name, a master string and three int values, each
 * read and written through plain accessors.
 */
package basedata.xiaoqingdan;

import java.util.UUID;

public class Data {
    private UUID id;
    private String name;
    private String master;
    private int o;
    private int star;
    private int x1;

    /**
     * A new record gets a random UUID; the other constructor keeps a given one, such as an id read
     * back from storage.
     */
    public Data() {
        this.id = UUID.randomUUID();
    }

    public Data(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }

    public String getNamee() {
        return name;
    }

    public void setNamee(String string) {
        name = string;
    }

    public int isO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public int isStar() {
        return star;
    }

    public void setStar(int i) {
        star = i;
    }

    public int getX1() {
        return x1;
    }

    public void setX1(int i) {
        x1 = i;
    }
}
