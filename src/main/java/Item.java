/*
 * Holds one inventory item: its template in info, a list of ItemOption effects, and numeric state
 * such as level, quantity, durability and prices. copy builds a duplicate whose options are new
 * objects, and withLevel uses copy to return a locked item at another level, with option values
 * scaled by the level difference. The remaining methods are read-only tests on kind, info.type,
 * info.requiredLevel and option ids, plus two ways of turning expireTime into text.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Item {

	public Image icon;
	public ItemTemplate info;
	public ObjectList effects;
	public int kind,rarity,level,ammo,upgradeLevel,quantity;
	public Char owner;
	public boolean equipped;
	public int cost, sellPrice;
	public boolean selected = false;
	public int slotIndex;
	public int maxDurability;
	public int durability;
	public int frame = 0;
	/**
	 * expiryText reads this as milliseconds since the epoch, while timeLeftText divides the same
	 * value by 1000 and reads it as a length of time. Both treat 0 or below as no expiry.
	 */
	public long expireTime;//ngay het han 
	public boolean locked;
	public long cooldownEnd = 0;

	/**
	 * icon, owner, ammo, selected, frame and cooldownEnd are not copied, and info is shared. Each
	 * option is rebuilt from its template id and value, so withLevel can change the copy's values
	 * without touching this item.
	 */
	public final Item copy() {
		Item item = new Item();
		item.info = info;
		if (effects != null) {
			item.effects = new ObjectList();
			for (int i = 0; i < effects.size(); i++) {
				ItemOption option = ((ItemOption) effects.elementAt(i));
				ItemOption optionCopy = new ItemOption(option.template.id, option.value);
				item.effects.addElement(optionCopy);
			}
		}
		item.cost = cost;
		item.sellPrice = sellPrice;
		item.rarity = rarity;
		item.expireTime = expireTime;
		item.locked = locked;
		item.durability = durability;
		item.level = level;
		item.maxDurability = maxDurability;
		item.quantity = quantity;
		item.slotIndex = slotIndex;
		item.upgradeLevel = upgradeLevel;
		item.kind = kind;
		item.equipped = equipped;
		return item;
	}

	/**
	 * Example: going from level 2 to 5 (delta 3) adds 45 to option 6, 30 to option 8, 15 to option
	 * 10, 450 to option 21 and 9 to option 16. Other ids keep their value, and a lower level
	 * subtracts the same steps. A delta of 0 still returns a locked copy.
	 */
	public final Item withLevel(int newLevel) {
		Item leveled = copy();
		leveled.locked = true;
		int delta = newLevel - leveled.level;
		if (delta == 0) return leveled;
		leveled.level = newLevel;
		if (leveled.effects != null) {
			for (int j = 0; j < leveled.effects.size(); j++) {
				ItemOption 
					option = (ItemOption)leveled.effects.elementAt(j);
				if (option.template.id == 6 || option.template.id == 7) {
					option.value += delta * 15;
				} else if (option.template.id == 8
						|| option.template.id == 9
						|| option.template.id == 19) {
					option.value += delta * 10;
				} else if (!(option.template.id == 10
						|| option.template.id == 11 || option.template.id == 12
						|| option.template.id == 13 || option.template.id == 14
						|| option.template.id == 15 || option.template.id == 17
						|| option.template.id == 18 || option.template.id == 20)) {
					if (option.template.id == 21 || option.template.id == 22
							|| option.template.id == 23 || option.template.id == 24
							|| option.template.id == 25|| option.template.id == 26) {
						option.value += delta * 150;
					} else if (option.template.id == 16) {
						option.value += delta * 3;
					}
				} else {
					option.value += delta * 5;
				}
			}
		}
		return leveled;
	}
	
	public final boolean isLowTier() {
		return info.type >= 0
				&& info.type <= 15;
	}

	public final boolean isMidTier() {
		return 29 <= info.type
				&& info.type <= 33;
	}

	public final boolean isTopTier() {
		return info.type == 34;
	}

	/**
	 * Always formats in GMT+7, whatever the device's zone. Calendar.MONTH counts from 0, hence the
	 * + 1. Numbers are not padded, so 9:05 prints as 9h5'.
	 */
	public final String expiryText() {
		if (this.expireTime <= 0) return Texts.noExpiry;

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+7"));
		cal.setTime(new Date(this.expireTime));

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);

		String text = new StringBuffer().append(day).append("/").append(month).append("/")
				.append(year).append(" ").append(hour).append("h").append(minute).append("'").toString();
		return text;
	}

	/**
	 * Picks the largest unit that fits, using 30-day months and 7-day weeks, and truncates.
	 * Example: 90000000 ms is 90000 s, which gives "1" and the day label. Anything under 60 s
	 * returns an empty string.
	 */
	public final String timeLeftText() {
		if (this.expireTime <= 0) return Texts.noExpiry;
		else if (this.expireTime / 1000 >= 2592000) 
			return new StringBuffer().append(expireTime / 1000 / 2592000).append(" ").append(Texts.month).toString();
		else if (this.expireTime / 1000 >= 604800)
			return new StringBuffer().append(expireTime / 1000 / 604800).append(" ").append(Texts.week).toString();
		else if (this.expireTime / 1000 >= 86400)
			return new StringBuffer().append(expireTime / 1000 / 86400).append(" ").append(Texts.day).toString();
		else if (this.expireTime / 1000 >= 3600)
			return new StringBuffer().append(expireTime / 1000 / 3600).append(" ").append(Texts.hour).toString();
		else if (this.expireTime / 1000 >= 60)
			return new StringBuffer().append(expireTime / 1000 / 60).append(" ").append(Texts.minute).toString();
		return "";
	}


	public final void clearExpiryUnlessMid() {
		if (!isMidTier()) this.expireTime = 0L;
	}

	public final boolean isSpecialKind() {
		return kind == 5
				|| kind == 3
				|| kind == 4
				|| kind == 39;
	}

	/**
	 * Kind 34 passes through isCategoryB as well as through isKind34.
	 */
	public final boolean isCategoryA() {
		return isCategoryB() || isKind14() || isKind15() || isKind32() || isKind34();
	}

	public final boolean isCategoryB() {
		return kind == 2
				|| 20 <= kind && kind <= 29 
				|| kind == 16
				|| kind == 17
				|| kind == 18
				|| kind == 19
				|| kind == 6
				|| kind == 8
				|| kind == 34;
	}

	public final boolean isCategoryC() {
		return kind == 7 || kind == 9;
	}

	public final boolean isKind14() {
		return kind == 14;
	}

	public final boolean isKind15() {
		return kind == 15;
	}

	public final boolean isKind32() {
		return kind == 32;
	}

	public final boolean isKind34() {
		return kind == 34;
	}

	/**
	 * True when level equals slotCapacity; for example, an item with required level 45 at level
	 * 12.
	 */
	public final boolean hasTierOfLevel() {
		return slotCapacity() == level;
	}

	/**
	 * Required levels 1–19 give 4, 20–39 give 8, 40–49 give 12 and 50–59 give 14. Every other
	 * value, including 0, negative values and 60 or more, gives 16.
	 */
	public final int slotCapacity() {
		if (info.requiredLevel > 0 && info.requiredLevel < 20) 
			return 4;
		else if (info.requiredLevel >= 20 && info.requiredLevel < 40) 
			return 8;
		 else if (info.requiredLevel >= 40 && info.requiredLevel < 50) 
			return 12;
		else if (info.requiredLevel >= 50 && info.requiredLevel < 60) 
			return 14;
		return 16;

	}

	public final boolean isBasicInfo() {
		return info.type == 0
				|| info.type == 2
				|| info.type == 4
				|| info.type == 6
				|| info.type == 8;
	}

	public final boolean isOddBasicInfo() {
		return info.type == 3
				|| info.type == 5
				|| info.type == 7
				|| info.type == 9;
	}

	public final boolean isKindOne() {
		return info.type == 1;
	}

	/**
	 * Returns the value of the first option with id 85, or -1 when there is none or effects is
	 * null, so a stored value of -1 looks the same as a missing option.
	 */
	public final int effectValue85() {		
		if (this.effects != null)
			for (int i = 0; i < this.effects.size(); i++) {
				ItemOption effect = (ItemOption)this.effects.elementAt(i);
				if (effect != null && effect.template.id == 0x55) {
					return effect.value;
				}
			}
		return -1;
	}

	public final boolean hasEffect155() {
		if (effects != null)
			for (int i = 0; i < this.effects.size(); i++) {
				ItemOption effect = (ItemOption) this.effects.elementAt(i);
				if (effect != null && effect.template.id == 0x9b) {
					return true;
				}
			}
		return false;
	}
}
