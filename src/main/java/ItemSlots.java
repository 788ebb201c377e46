public final class ItemSlots {

    public Item[] slots;

    public ItemSlots(int type) {
        if(type == 0)
            slots = new Item[8];
        if(type == 1)
            slots = new Item[18];
        if(type == 2)
            slots = new Item[10];
        if(type == 3)
            slots = new Item[2];
    }
}
