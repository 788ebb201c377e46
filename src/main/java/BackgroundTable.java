// Bang nen: anh cua 4 lop theo loai nen (-1: khong co), va mau troi
public final class BackgroundTable
{
    /**
     * One row for each background type, with one image id for each of the four layers; there are
     * 17 rows, the same count as colors.
     */
    public static int[][] layerImageIds = {
        {0,0,0,0},{1,1,1,1},{-1,-1,-1,-1},{2,2,2,2},{3,3,3,3},{4,4,4,4},{5,5,5,5},{6,6,6,6},{7,7,-1,-1},
        {8,8,8,8},{9,9,9,9},{10,-1,-1,10},{11,-1,-1,11},{12,12,12,12},{13,13,13,13},{14,14,14,14},{15,15,15,-1}};
    /**
     * Sky colours as 0xRRGGBB, at the same index as the matching row of layerImageIds.
     */
    public static int[] colors = {
        0x78C8F0,0x90D8F8,0x2040A0,0x60A0E0,0x88C0E8,0x70A8D8,0xA0D0F0,0x283870,0x101828,
        0x5890C8,0x406890,0x182030,0x202838,0x98C8E8,0x6898C8,0x4878A8,0x305878};
}
