// Khung man hinh phu
public final class Class_GA
{
}
