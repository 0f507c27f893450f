/*
 * Keeps the single local User record and converts it for the view layer. Its area string holds one
 * hexadecimal character per four flags: saveAreaInfo and getAreaInfo trade it as rows of four
 * booleans, while the BitSet overloads read and write the same string in reversed character order.
 * The area methods expect a stored user with a non-null area.
 */
package net.selbeza.santo.logic.manager;

import java.util.BitSet;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.json.PlayerLevel;
import net.selbeza.santo.framework.db.AbstractManager;
import net.selbeza.santo.view.model.Player;

public class UserManager extends AbstractManager<User>
{
	private static final UserManager _instance = new UserManager();

	private UserManager()
	{

	}

	public static UserManager getInstance()
	{
		return _instance;
	}

	public User getUser()
	{
		return findFirstElement(null, null);
	}

	/**
	 * Removes any existing user before inserting, so at most one user row remains; returns the
	 * result of insertElement.
	 */
	public long saveUser(User user)
	{
		User dbUser = findFirstElement(null, null);
		if (dbUser != null)
		{
			deleteElement(null, null);
		}
		return insertElement(user);
	}	
	
	public Player getPlayer()
	{
		User user = getUser();
		Player _player = null;
		if (user != null)
		{
			_player = new Player();
			_player.avatar = user.avatar;
			_player.cash = user.cash;
			_player.coin = user.coin;
			_player.experience = user.experience;
			_player.nickName = user.nickName;
			_player.stamina = user.stamina;
			_player.id = user.id;
			_player.email = user.email;
			// Level and strength come from the experience lookup, not from the stored row.
			PlayerLevel pl = GameConfigureMgr.getInstance().getPlayerLevel(user.experience);
			_player.level = pl.level;
			_player.strength = pl.strength;
			_player.outTime = user.outTime;
		}
		return _player;
	}

	/**
	 * Each row of four flags becomes one hex character, index 0 weighing 8 and index 3 weighing 1:
	 * [true,false,true,true] gives 8+2+1 = 11, written 'B'. All sixteen combinations have a
	 * branch, and rows map to characters in the same order.
	 */
	public long saveAreaInfo(boolean[][] area)
	{
		StringBuffer buff=new StringBuffer();    
		for(int i=0;i<area.length;i++)
		{
			if((!area[i][0]&&!area[i][1]&&!area[i][2]&&!area[i][3]))
			{
				buff.append('0');   
			}
			else if((!area[i][0]&&!area[i][1]&&!area[i][2]&&area[i][3]))
			{
				buff.append('1');   
			}
			else if((!area[i][0]&&!area[i][1]&&area[i][2]&&!area[i][3]))
			{
				buff.append('2');   
			}
			else if((!area[i][0]&&!area[i][1]&&area[i][2]&&area[i][3]))
			{
				buff.append('3');   
			}
			else if((!area[i][0]&&area[i][1]&&!area[i][2]&&!area[i][3]))
			{
				buff.append('4');   
			}
			else if((!area[i][0]&&area[i][1]&&!area[i][2]&&area[i][3]))
			{
				buff.append('5');   
			}
			else if((!area[i][0]&&area[i][1]&&area[i][2]&&!area[i][3]))
			{
				buff.append('6');   
			}
			else if((!area[i][0]&&area[i][1]&&area[i][2]&&area[i][3]))
			{
				buff.append('7');   
			}
			else if((area[i][0]&&!area[i][1]&&!area[i][2]&&!area[i][3]))
			{
				buff.append('8');   
			}
			else if((area[i][0]&&!area[i][1]&&!area[i][2]&&area[i][3]))
			{
				buff.append('9');   
			}
			else if((area[i][0]&&!area[i][1]&&area[i][2]&&!area[i][3]))
			{
				buff.append('A');   
			}
			else if((area[i][0]&&!area[i][1]&&area[i][2]&&area[i][3]))
			{
				buff.append('B');   
			}
			else if((area[i][0]&&area[i][1]&&!area[i][2]&&!area[i][3]))
			{
				buff.append('C');   
			}
			else if((area[i][0]&&area[i][1]&&!area[i][2]&&area[i][3]))
			{
				buff.append('D');   
			}
			else if((area[i][0]&&area[i][1]&&area[i][2]&&!area[i][3]))
			{
				buff.append('E');   
			}
			else if((area[i][0]&&area[i][1]&&area[i][2]&&area[i][3]))
			{
				buff.append('F');   
			}         
	
		}  
		
		User u=getUser();
		u.area = buff.toString();
		return updateElement(u, "id=" + u.id, null);
	}
	
	/**
	 * Bit i adds 1 << (i % 4) to its group of four; after each group the digit goes to character
	 * (size - i - 1) / 4, so the first four bits land in the last character. With area "00",
	 * setting only bit 0 writes "01". The string keeps its length, and bits at or beyond four
	 * times that length are ignored.
	 */
	public long saveAreaInfo(BitSet bits){
		byte[] areaArray = getUser().area.getBytes();
		int size = areaArray.length * 4;
		int sum = 0;
		int mask = 0;
		for(int i = 0; i < size; i++){
			if(bits.get(i)){
				sum += 1 << (i % 4);
			}
			if((i % 4) == 3){
				mask = size - i - 1;
				areaArray[mask / 4] = toBCD(sum);
				sum = 0;
			}
		}
		User u = getUser();
		u.area = new String(areaArray);
		return updateElement(u, "id=" + u.id, null);
	}
	
	/**
	 * Inverse of the BitSet saveAreaInfo: bit i is read from character (size - i - 1) / 4 at
	 * weight 1 << (i % 4), so "01" yields only bit 0.
	 */
	public BitSet getAreaInfos()
	{
		byte[] areaArray = getUser().area.getBytes();
		int size = areaArray.length * 4;
		BitSet bits = new BitSet(size);
		int mask = 0;
		int index = 0;
		for(int i = 0; i < size; i++){
			mask = size - i - 1;
			index = mask / 4;
			byte bcd = areaArray[index];
			int value = getBCDValue(bcd);
			if((value & (1 << (i % 4))) > 0){
				bits.set(i);
			}
		}
		return bits;
	}
	
	/**
	 * Accepts upper- or lowercase hex digits; any other byte reads as 0.
	 */
	private int getBCDValue(byte bcd){
		if(bcd >= '0' && bcd <= '9'){
			return (bcd - '0');
		}
		
		if(bcd >= 'a' && bcd <= 'f'){
			return (bcd - 'a' + 10);
		}
		
		if(bcd >= 'A' && bcd <= 'F'){
			return (bcd - 'A' + 10);
		}
		
		return 0;
	}
	
	/**
	 * Writes uppercase hex; 0 and values outside 1 to 15 become '0'.
	 */
	private byte toBCD(int num){
		if(num > 0 && num < 10){
			return (byte)(num + '0');
		}
		
		if(num >= 10 && num <= 15){
			return (byte)(num - 10 + 'A');
		}

		return '0';
	}
	
	/**
	 * Characters outside '0'–'9' and 'A'–'F', lowercase included, leave their row all false.
	 */
	public boolean [][] getAreaInfo()
	{
		User s=getUser();    
		char[] c=s.area.toCharArray(); // c[0]='F' c[1]='F'
		boolean b[][]=new boolean[c.length][4];

		for(int i=0;i<c.length;i++) // 0<F<15 8+4+2+1 
		{
			// Each character is also printed to standard output.
			System.out.println(c[i]);
			switch (c[i]) 
			{
			case '0':b[i][0]=false;b[i][1]=false;b[i][2]=false;b[i][3]=false;//0000
			break;
			case '1':b[i][0]=false;b[i][1]=false;b[i][2]=false;b[i][3]=true; // 0001
			break;
			case '2':b[i][0]=false;b[i][1]=false;b[i][2]=true;b[i][3]=false; // 0010
			break;
			case '3':b[i][0]=false;b[i][1]=false;b[i][2]=true;b[i][3]=true;  // 0011
			break;
			case '4':b[i][0]=false;b[i][1]=true;b[i][2]=false;b[i][3]=false; // 0100
			break;
			case '5':b[i][0]=false;b[i][1]=true;b[i][2]=false;b[i][3]=true;  // 0101
			break;
			case '6':b[i][0]=false;b[i][1]=true;b[i][2]=true;b[i][3]=false;  // 0110
			break;
			case '7':b[i][0]=false;b[i][1]=true;b[i][2]=true;b[i][3]=true;   // 0111
			break;
			case '8':b[i][0]=true;b[i][1]=false;b[i][2]=false;b[i][3]=false; // 1000   8
			break;
			case '9':b[i][0]=true;b[i][1]=false;b[i][2]=false;b[i][3]=true;  // 1001   8+1
			break;
			case 'A':b[i][0]=true;b[i][1]=false;b[i][2]=true;b[i][3]=false;  // 1010   8+2
			break;
			case 'B':b[i][0]=true;b[i][1]=false;b[i][2]=true;b[i][3]=true;   // 1011   8+2+1
			break;
			case 'C':b[i][0]=true;b[i][1]=true;b[i][2]=false;b[i][3]=false;  // 1100   8+4
			break;
			case 'D':b[i][0]=true;b[i][1]=true;b[i][2]=false;b[i][3]=true;   // 1101   8+4+1
			break;
			case 'E':b[i][0]=true;b[i][1]=true;b[i][2]=true;b[i][3]=false;   // 1110   8+4+2
			break;
			case 'F':b[i][0]=true;b[i][1]=true;b[i][2]=true;b[i][3]=true;    // 1111   8+4+2+1
			break;
			default:
				break;
			}
		}
		return b;
	}
}
