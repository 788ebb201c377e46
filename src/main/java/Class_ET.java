// Mot lop ve co do lech cua no
public final class Class_ET
{
    public int ninja_AA;
    public int ninja_AB;
}
