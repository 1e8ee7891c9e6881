package rpc.service;

import qb.c_2;

/**
 * Adds no members of its own; an RpcService offers exactly what qb.c_2 does.
 */
public interface RpcService  extends c_2{

}
