// Stand-in for the Microvirt XY game SDK, which no registry serves: see XYSDK. The fields are
// public so that a run can read what the game asked to pay.
package com.microvirt.xysdk;

public class PaymentInfo{
	public String productName, tradeno, customInfo, productBody, roleId, serverId, serverName, roleLevel, roleName, vipLevel;
	public int amount, balance;

	public void setProductName(String productName){
		this.productName = productName;
	}

	public void setAmount(int amount){
		this.amount = amount;
	}

	public void setTradeno(String tradeno){
		this.tradeno = tradeno;
	}

	public void setCustomInfo(String customInfo){
		this.customInfo = customInfo;
	}

	public void setProductBody(String productBody){
		this.productBody = productBody;
	}

	public void setBalance(int balance){
		this.balance = balance;
	}

	public void setRoleId(String roleId){
		this.roleId = roleId;
	}

	public void setServerId(String serverId){
		this.serverId = serverId;
	}

	public void setServerName(String serverName){
		this.serverName = serverName;
	}

	public void setRoleLevel(String roleLevel){
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName){
		this.roleName = roleName;
	}

	public void setVipLevel(String vipLevel){
		this.vipLevel = vipLevel;
	}
}
